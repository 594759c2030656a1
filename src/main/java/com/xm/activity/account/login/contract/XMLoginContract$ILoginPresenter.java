package com.xm.activity.account.login.contract;

/**
 * Login contract implemented by the presenter; the view passes raw field text in.
 */
public interface XMLoginContract$ILoginPresenter {
    void loginByAccount(String usernameStr, String pwdStr);
}
