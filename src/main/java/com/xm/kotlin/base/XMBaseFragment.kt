/*
 * Base fragment that pairs each screen with a presenter of type T and pushes lifecycle events into
 * it. The presenter comes from createPresenter() during construction and again on attach, falling
 * back to a local presenter with no manager when the subclass returns null. onCreate, onResume,
 * onPause, onStop and onDestroy each write a LIFE_CYCLE value into the presenter, so it must be
 * non-null by then. Subclasses must set rootLayout before onCreateView, which casts and returns
 * it. Dialogs, toasts and some launches defer to a hosting XMBaseActivity, and launches add the
 * presenter's devId as the "devId" extra.
 */
package com.xm.kotlin.base

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.lib.FunSDK
import com.manager.XMFunSDKManager
import com.manager.base.BaseManager
import com.utils.StatusBarUtils
import com.utils.XUtils
import com.xm.kotlin.base.XMBasePresenter.LIFE_CYCLE
import com.xm.ui.widget.dialog.LoadingDialog
import com.xm.ui.widget.icseelogoview.animcontroller.ICSeeLogoAnimController

import demo.xm.com.libxmfunsdk.R

import pl.droidsonroids.gif.GifImageView

abstract class XMBaseFragment <T: XMBasePresenter<*>> : Fragment(){
    //Presenter
    protected var presenter: T ?= null
    //当前界面的根布局
    protected var rootLayout: View? = null

    init {
        initPresenter()
    }

    private fun initPresenter() {
        //子类未提供presenter时使用的空实现
        class SimplePresenter : XMBasePresenter<BaseManager>() {
            override fun createManager(): BaseManager? = null
        }
        // initPresenter runs from both init and onAttach, and this check turns the second call
        // into a no-op once a presenter exists.
        if (null == presenter){
            presenter = createPresenter()
            if (null == presenter){
                presenter = SimplePresenter() as T?
            }
        }
    }

    private fun initStatusBar() {
        try {
            // On API 23 and above the status bar gets light-mode text and is made transparent,
            // while older versions get a solid black color instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                //改变状态栏文字颜色
                StatusBarUtils.setLightStatusBar(activity, true)
                StatusBarUtils.transparentStatusBar(activity)
            }else{
                // 使用颜色资源
                StatusBarUtils.setStatusBarColor(activity, R.color.black)
            }
            // rootLayout must already hold a ViewGroup here, and any exception, including a failed
            // cast, is caught and printed.
            StatusBarUtils.setRootView(rootLayout as ViewGroup)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    protected var screenWidth: Int = 0
    protected var screenHeight: Int = 0
    private var loadingDialog : LoadingDialog? = null
    /**
     * 创建对应界面的presenter对象实例，需子类进行实现，否则此处默认使用SimplePresenter实例
     */
    abstract fun createPresenter():T?

    /**
     * 隐藏等待框
     */
    fun hideLoadingDlg(){
        // With an XMBaseActivity host, that activity's wait dialog is used, so loadingDialog is
        // only created and dismissed in the else branches.
        if (activity is XMBaseActivity<*>){
            (activity as XMBaseActivity<*>).hideWaitDialog()
        }else {
            loadingDialog?.apply {
                dismiss()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenWidth = XUtils.getScreenWidth(activity)
        screenHeight = XUtils.getScreenHeight(activity)
        // Relies on initPresenter having already run in init and onAttach, otherwise this throws.
        presenter!!.lifeCycle = LIFE_CYCLE.CREATE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(XMFunSDKManager.instance.isXMStatusBar){
            initStatusBar()
        }
        // rootLayout is cast to ViewGroup, so a subclass must assign it before calling
        // super.onCreateView.
        XUtils.translateLayoutLanguage(rootLayout as ViewGroup)
        return rootLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter!!.lifeCycle = LIFE_CYCLE.DESTROY
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onPause() {
        super.onPause()
        // onPause and onStop both map to STOP, so the presenter cannot tell them apart.
        presenter!!.lifeCycle = LIFE_CYCLE.STOP
    }

    override fun onResume() {
        super.onResume()
        presenter!!.lifeCycle = LIFE_CYCLE.START
    }

    override fun onStop() {
        super.onStop()
        presenter!!.lifeCycle = LIFE_CYCLE.STOP
        hideLoadingDlg()
    }

    /**
     * 显示等待框
     */
    fun showLoadingDlg(){
        if (activity is XMBaseActivity<*>){
            (activity as XMBaseActivity<*>).showWaitDialog()
        }else {
            // Catching NoClassDefFoundError means a missing GIF or animation class only skips the
            // dialog instead of crashing.
            try {
                val loading = GifImageView(context)
                val builder = ICSeeLogoAnimController()
                builder.createAnim(loading)
                loadingDialog = LoadingDialog.getInstance(context)
                loadingDialog!!.apply {
                    setPromptTextColor(resources.getColor(R.color.default_normal_text_color))
                    setCancelable(true)
                    show(activity!!.getString(R.string.libfunsdk_waiting))
                }
            }catch (e: NoClassDefFoundError){
                e.printStackTrace()
            }
        }
    }

    /**
     * 显示Toast
     */
    protected fun showToast(content: String, duration: Int){
        if (activity is XMBaseActivity<*>){
            (activity as XMBaseActivity<*>).showToast(content, duration)
        }else {
            if (null != context){
                Toast.makeText(context, content, duration).show()
            }
        }
    }

    /**
     * 翻译内容
     */
    protected fun translation(content: String): String{
        if (activity is XMBaseActivity<*>){
            (activity as XMBaseActivity<*>).translation(content)
        }
        return FunSDK.TS(content)
    }

    /**
     * 便捷跳转的动画方法
     */
    fun turnToActivity(_class: Class<*>, view: View?) {
        val intent = Intent(context, _class)
        presenter?.apply {
            intent.putExtra("devId", devId)
        }
        if (null != view) {
            // The transition name is the target class's simple name, matching the shared-element
            // name given to makeSceneTransitionAnimation.
            view.transitionName = _class.simpleName
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, view, _class.simpleName).toBundle())
        } else {
            startActivity(intent)
        }
    }

    /**
     * 便捷跳转的方法
     */
    fun turnToActivity(_class: Class<*>) {
        val intent = Intent(context, _class)
        presenter?.apply {
            intent.putExtra("devId", devId)
        }
        startActivity(intent)
    }

    /**
     * 便捷跳转的方法
     */
    fun turnToActivity(_class: Class<*>, data: Bundle) {
        val intent = Intent(context, _class)
        // devId is put after data, so it replaces any "devId" entry already in the bundle.
        intent.putExtras(data)
        presenter?.apply {
            intent.putExtra("devId", devId)
        }
        startActivity(intent)
    }

    /**
     * 便捷跳转的方法
     */
    fun turnToActivity(_class: Class<*>, key: String, data: Bundle) {
        // With an XMBaseActivity host the whole launch is delegated, and this method adds no devId
        // itself.
        if (activity is XMBaseActivity<*>){
            (activity as XMBaseActivity<*>).turnToActivity(_class, key, data)
        }else {
            val intent = Intent(context, _class)
            // The bundle is nested under key instead of merged, unlike the overload that takes
            // data alone.
            intent.putExtra(key, data)
            presenter?.apply {
                intent.putExtra("devId", devId)
            }
            startActivity(intent)
        }
    }

    /**
     * 便捷跳转的方法
     */
    fun turnToActivity(_class: Class<*>, objects: Array<Array<Any?>>?) {
        val intent = Intent(activity, _class)
        objects?.apply {
            for (i in objects){
                // Each row is read as [key, value]: the key must be a String, and values other
                // than Int, String, Boolean, Double or Float are skipped. For example,
                // arrayOf("ch", 1) puts the Int extra "ch" = 1. A row with fewer than two entries
                // throws.
                when(i[1]){
                    is Int -> {
                        intent.putExtra(i[0] as String, i[1] as Int)
                    }
                    is String -> {
                        intent.putExtra(i[0] as String, i[1] as String)
                    }
                    is Boolean -> {
                        intent.putExtra(i[0] as String, i[1] as Boolean)
                    }
                    is Double -> {
                        intent.putExtra(i[0] as String, i[1] as Double)
                    }
                    is Float -> {
                        intent.putExtra(i[0] as String, i[1] as Float)
                    }
                }
            }
        }
        presenter?.apply {
            intent.putExtra("devId", devId)
        }
        startActivity(intent)
    }
}
