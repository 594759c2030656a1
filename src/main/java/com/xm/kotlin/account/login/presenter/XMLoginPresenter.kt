/*
 * Connects the login screen to the account manager: loginByAccount forwards the credentials to the
 * manager, which createManager returns as the XMAccountManager singleton. The listener turns the
 * outcome into one onLoginResult call on the view, with success and code 0, or failure and the
 * manager's errorId.
 */
package com.xm.kotlin.account.login.presenter

import android.os.Message
import com.lib.MsgContent
import com.manager.account.BaseAccountManager
import com.manager.account.XMAccountManager
import com.xm.kotlin.account.login.contract.XMLoginContract
import com.xm.kotlin.base.XMBasePresenter

class XMLoginPresenter constructor(iLoginView: XMLoginContract.IXMLoginView) : XMBasePresenter<XMAccountManager>(),
    XMLoginContract.IXMLoginPresenter {

    var iLoginView: XMLoginContract.IXMLoginView? = iLoginView

    override fun loginByAccount(username: String, password: String) {
        manager!!.login(
            username,
            password,
            6,
            object : BaseAccountManager.OnAccountManagerListener {
                override fun onSuccess(msgId: Int) {
                    iLoginView!!.onLoginResult(true, 0)
                }

                override fun onFailed(msgId: Int, errorId: Int) {
                    iLoginView!!.onLoginResult(false, errorId)
                }

                // Raw SDK results are ignored, so only onSuccess and onFailed reach the view.
                override fun onFunSDKResult(msg: Message, ex: MsgContent) {

                }
            })
    }


    override fun createManager(): XMAccountManager {
        return XMAccountManager.getInstance()
    }

}
