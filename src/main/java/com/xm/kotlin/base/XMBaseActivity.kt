package com.xm.kotlin.base

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.lib.FunSDK
import com.xm.ui.widget.XTitleBar
import com.xm.ui.widget.dialog.LoadingDialog

import demo.xm.com.libxmfunsdk.R

/**
 * Base of the Kotlin sample screens: creates the presenter, hands it the device id the screen
 * was opened for (the intent's "devId") before the screen builds its views, keeps its life
 * cycle, and offers the wait dialog, toasts, translations, jumps and the title bar's back button.
 */
abstract class XMBaseActivity<T : XMBasePresenter<*>> : AppCompatActivity(), XTitleBar.OnLeftClickListener {
    protected var presenter: T? = null
    protected var screenWidth: Int = 0

    abstract fun createPresenter(): T?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenWidth = resources.displayMetrics.widthPixels
        presenter = createPresenter()
        presenter?.devId = intent.getStringExtra("devId")
        presenter?.lifeCycle = XMBasePresenter.LIFE_CYCLE.CREATE
    }

    override fun onResume() {
        super.onResume()
        presenter?.lifeCycle = XMBasePresenter.LIFE_CYCLE.START
    }

    override fun onStop() {
        super.onStop()
        presenter?.lifeCycle = XMBasePresenter.LIFE_CYCLE.STOP
        hideWaitDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.lifeCycle = XMBasePresenter.LIFE_CYCLE.DESTROY
    }

    override fun onLeftclick() {
        finish()
    }

    fun showWaitDialog() {
        LoadingDialog.getInstance(this).show(getString(R.string.libfunsdk_waiting))
    }

    fun hideWaitDialog() {
        LoadingDialog.getInstance(this).dismiss()
    }

    fun showToast(content: String, duration: Int) {
        Toast.makeText(this, content, duration).show()
    }

    fun translation(content: String): String = FunSDK.TS(content)

    fun turnToActivity(_class: Class<*>) {
        startActivity(Intent(this, _class).putExtra("devId", presenter?.devId))
    }

    fun turnToActivity(_class: Class<*>, key: String, data: Bundle) {
        startActivity(Intent(this, _class).putExtra(key, data).putExtra("devId", presenter?.devId))
    }
}
