package com.xm.activity.account.login.contract;

/**
 * Callback the presenter uses to report a login outcome back to the screen.
 */
public interface XMLoginContract$ILoginView {
    void onLoginResult(boolean successed, int msgId);
}
