/*
 * Login screen: once the view is created it inflates the login layout, and a tap on the login
 * button hands the username and password inputs to a LoginPresenter. The presenter reports back
 * through onLoginResult, which shows a failure toast with the returned message id or opens
 * XMMainActivity.
 */
package com.xm.activity.account.login.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import presenter.LoginPresenter;

import com.xm.activity.account.login.contract.XMLoginContract;
import com.xm.activity.base.XMBaseActivity;
import com.xm.kotlin.main.XMMainActivity;
import com.xm.ui.widget.BtnColorBK;
import com.xm.ui.widget.XMEditText;
import com.xm.ui.widget.XMPwdEditText;

import demo.xm.com.libxmfunsdk.R;

public class XMLoginActivity extends XMBaseActivity<LoginPresenter> implements XMLoginContract.ILoginView {

    private XMEditText usernameInput;
    private XMPwdEditText pwdInput;
    private BtnColorBK loginBtn;

    private void initView(){
        usernameInput = findViewById(R.id.et_account_username);
        pwdInput = findViewById(R.id.et_account_pwd);
        loginBtn = findViewById(R.id.login_page_btn_login);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loginByAccount(usernameInput.getEditText(), pwdInput.getEditText());
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funsdk_xm_activity_login);
        // Must run after setContentView, otherwise findViewById returns null and setting the click
        // listener throws.
        initView();
    }

    @Override
    public LoginPresenter getPresenter() {
        // Each call builds a new presenter bound to this activity as its view.
        return new LoginPresenter(this);
    }

    @Override
    public void onLoginResult(boolean successed, int msgId) {
        if (!successed) {
            // The code is appended after a colon, so msgId 5 shows the login-failed text followed
            // by ":5".
            showToast(getString(R.string.libfunsdk_login_failed) + ":" + msgId, Toast.LENGTH_LONG);
        } else {
            turnToActivity(XMMainActivity.class);
        }
    }
}
