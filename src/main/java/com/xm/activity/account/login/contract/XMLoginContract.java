package com.xm.activity.account.login.contract;

public interface XMLoginContract {
    /**
     * Callback the presenter uses to report a login outcome back to the screen.
     */
    interface ILoginView {
        void onLoginResult(boolean successed, int msgId);
    }

    /**
     * Login contract implemented by the presenter; the view passes raw field text in.
     */
    interface ILoginPresenter {
        void loginByAccount(String usernameStr, String pwdStr);
    }
}
