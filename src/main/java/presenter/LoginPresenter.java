/*
 * loginByAccount passes the credentials to the account manager's login and turns its callback into
 * a single onLoginResult on the view. Success reports true with 0, and failure reports false with
 * the manager's errorId. msgId is not passed on, and raw FunSDK results are ignored.
 */
package presenter;

import android.os.Message;

import com.lib.MsgContent;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.xm.activity.account.login.contract.XMLoginContract;
import com.xm.activity.base.XMBasePresenter;

/**
 * Presenter of the Java login screen: logs in to the account and reports the outcome.
 */
public class LoginPresenter extends XMBasePresenter<XMAccountManager> implements XMLoginContract.ILoginPresenter {
    private final XMLoginContract.ILoginView view;

    public LoginPresenter(XMLoginContract.ILoginView view) {
        this.view = view;
    }

    @Override
    protected XMAccountManager getManager() {
        // Returns the process-wide XMAccountManager from getInstance.
        return XMAccountManager.getInstance();
    }

    @Override
    public void loginByAccount(String usernameStr, String pwdStr) {
        manager.login(usernameStr, pwdStr, 6, new BaseAccountManager.OnAccountManagerListener() {
            @Override
            public void onSuccess(int msgId) {
                view.onLoginResult(true, 0);
            }

            @Override
            public void onFailed(int msgId, int errorId) {
                view.onLoginResult(false, errorId);
            }

            // Left empty because success and failure already arrive through the two calls above.
            @Override
            public void onFunSDKResult(Message msg, MsgContent ex) {
            }
        });
    }
}
