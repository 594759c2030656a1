/*
 * Shows the account login screen and drives it through XMLoginPresenter. onCreate inflates the
 * layout and wires the views, and a button tap sends the typed username and password to the
 * presenter. The presenter calls back onLoginResult, which either shows a failure toast or opens
 * the main screen.
 */
package com.xm.kotlin.account.login.view

import android.os.Bundle
import android.widget.Toast
import com.xm.kotlin.account.login.contract.XMLoginContract
import com.xm.kotlin.account.login.presenter.XMLoginPresenter
import com.xm.kotlin.base.XMBaseActivity
import com.xm.kotlin.main.XMMainActivity
import com.xm.ui.widget.BtnColorBK
import com.xm.ui.widget.XMEditText
import com.xm.ui.widget.XMPwdEditText
import demo.xm.com.libxmfunsdk.R

/**
 * 登录界面
 */
class XMLoginActivity : XMBaseActivity<XMLoginPresenter>(), XMLoginContract.IXMLoginView {

    private var etUserName: XMEditText? = null
    private var etPassword: XMPwdEditText? = null
    private var loginButton: BtnColorBK? = null


    /**
     * Must run after setContentView, since the findViewById lookups need the inflated layout.
     */
    private fun initViews() {
        etUserName = findViewById(R.id.et_account_username)
        etPassword = findViewById(R.id.et_account_pwd)
        loginButton = findViewById(R.id.login_page_btn_login)
        //登录按钮点击事件
        loginButton!!.setOnClickListener {
            // The wait dialog is opened before login starts; onLoginResult below closes it.
            showWaitDialog()
            presenter!!.loginByAccount(
                etUserName!!.editText,
                etPassword!!.editText
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.funsdk_xm_activity_login)
        initViews()
    }

    override fun onLoginResult(isSuccess: Boolean, errorId: Int) {
        hideWaitDialog()
        if (!isSuccess) {
            // The toast appends the code to the localized failure text, so a failure with errorId
            // 5 ends in ":5".
            showToast(getString(R.string.libfunsdk_login_failed) + ":" + errorId, Toast.LENGTH_LONG)
        } else {
            //跳转到主页
            turnToActivity(XMMainActivity::class.java)
        }
    }

    override fun createPresenter() = XMLoginPresenter(this)

}
