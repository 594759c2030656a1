package com.xm.kotlin.account.login.contract

interface XMLoginContract {
    interface IXMLoginView {
        fun onLoginResult(isSuccess: Boolean, errorId: Int)
    }

    interface IXMLoginPresenter {
        fun loginByAccount(username: String, password: String)
    }
}
