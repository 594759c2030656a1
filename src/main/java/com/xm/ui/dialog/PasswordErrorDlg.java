/*
 * Shows a modal prompt for a device's user name and password. The constructor builds it from one
 * layout and shows it at once; the setters then adjust it, and getUserInputText and getInputText
 * read it back. getInstance keeps one shared dialog and replaces it when asked for a different
 * context. A user name supplied by the device is shown in masked form while the real value is kept
 * aside, and the first focused edit to that field drops the masked text. Any change to the user
 * name empties the password field, and a dismissal reports its result through onDismiss to the
 * registered OnDismissListener.
 */
package com.xm.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.XUtils;
import com.xm.ui.widget.ButtonCheck;

import demo.xm.com.libxmfunsdk.R;

/**
 * 密码错误框
 */
public class PasswordErrorDlg implements DialogInterface.OnDismissListener{

    /**
     * Values for setEditTextFocus: 1 focuses the user name field, and both 2 and 3 focus the
     * password field.
     */
    public static final int INPUT_TYPE_DEV_USER = 1;
    public static final int INPUT_TYPE_DEV_PWD = 2;
    public static final int INPUT_TYPE_DEV_USER_PWD = 3;

    /**
     * Shared dialog handed out by getInstance; it is tied to the context it was built with.
     */
    private static PasswordErrorDlg instance;

    private AlertDialog alertDialog;


    private Button negativeButton;
    private Button positiveButton;
    private TextView titleText;
    private TextView tipsText;
    private EditText passwordEdit;
    private EditText userNameEdit;
    private TextView devIdText;
    private ButtonCheck showPwdCheck;
    private Button retrievePwdButton;
    private LinearLayout retrievePwdLayout;
    private String pwd;
    private boolean defaultShowPwd;
    private OnDismissListener dismissListener;
    /**
     * Result handed to OnDismissListener on the next dismissal; it is set by dismiss(boolean) and
     * reset to false in onDismiss.
     */
    private boolean dismissResult;
    /**
     * Real user name supplied by the device; the edit text shows only its masked form.
     */
    private String userName;
    private String desensitizedUserName;//脱敏后的用户名
    private boolean userNameFromDevice;// 用户名是否是设备获取的

    public interface OnSurePasswordListener{
        void onPassword(String password);
    }

    /**
     * 获取设备ID
     * @return
     */
    public String getDevId() {
        return devIdText.getText().toString().trim();
    }

    /**
     * 设置设备ID
     * @param devId
     */
    public void setDevId(String devId) {
        devIdText.setText(devId);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 设置提示信息
     * @param tips
     */
    public void setTips(String tips) {
        tipsText.setText(tips);
    }

    /**
     * 设置提示文字和点击事件
     * @param listener
     * @param tips
     */
    public void setTipsClickable(View.OnClickListener listener, String tips) {
        // With a null listener the retrieve row is hidden, but the text is still set so it is in
        // place if a listener is given later.
        if(listener != null) {
            retrievePwdButton.setOnClickListener(listener);
            retrievePwdLayout.setVisibility(View.VISIBLE);
            retrievePwdButton.setText(tips);
        } else {
            retrievePwdLayout.setVisibility(View.GONE);
            retrievePwdButton.setText(tips);
        }
    }

    /**
     * 设置用户名
     * @param username
     */
    public void setUserName(String username){
        // The hint is set even when username is empty, so the field still prompts for input.
        // Setting the text below fires the user name watcher, which clears the password field, so
        // call this before setPwd.
        userNameEdit.setHint(R.string.libfunsdk_dlg_input_dev_user_name_tip);
        if (!TextUtils.isEmpty(username)){
            userNameFromDevice = true;
            userName = username;
            // The edit text shows the masked name from XUtils, while getUserInputText keeps
            // returning the unmasked name for as long as userNameFromDevice stays true.
            desensitizedUserName = XUtils.getDevUserNameByDesensitization(userName);
            userNameEdit.setText(desensitizedUserName);
        }
    }

    /**
     * 设置设备当前密码
     * @param pwd
     */
    public void setPwd(String pwd) {
        passwordEdit.setHint(R.string.libfunsdk_dlg_input_dev_pwd_tips);
        // An empty pwd only sets the hint. A stored password is filled in and the show-password
        // toggle is hidden; the password watcher shows the toggle again once the field is cleared.
        if(!TextUtils.isEmpty(pwd)){
            this.pwd = pwd;
            passwordEdit.setText(pwd);
            showPwdCheck.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户名编辑框的文字
     * @return
     */
    public String getUserInputText() {
        String userInputName = userNameEdit.getText().toString();
        // While the name still comes from the device, the masked field text is ignored and the
        // real name is returned. After the first focused edit, the typed text is returned as it
        // is.
        if(userNameFromDevice && !TextUtils.isEmpty(userName)){
            return userName;
        }
        return userInputName;
    }

    /**
     * 获取密码编辑输入框的文字
     * @return
     */
    public String getInputText(){
        return passwordEdit.getText().toString();
    }

    /**
     * 设置密码编辑输入框的文字
     * @param text
     */
    public void setInputText(String text) {
        passwordEdit.setText(text);
    }

    /**
     * 设置取消按钮点击事件
     * @param listener
     * @return
     */
    public PasswordErrorDlg setNegativeButton(View.OnClickListener listener){
        negativeButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置确定按钮点击事件
     * @param listener
     * @return
     */
    public PasswordErrorDlg setPositiveButton(View.OnClickListener listener){
        positiveButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置是否默认显示密码
     * @param showPwd
     */
    public void setDefaultShowPwd(boolean showPwd) {
        defaultShowPwd = showPwd;
        // Masking is applied only when the field has no transformation and showPwd is false. Every
        // other combination clears the transformation, which shows the text in plain form.
        if(passwordEdit.getTransformationMethod() == null && !showPwd){
            passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
        }else{
            passwordEdit.setTransformationMethod(null);
        }
        // Hiding the toggle when showPwd is true also keeps the password watcher from showing it
        // again, since that watcher checks defaultShowPwd.
        if (showPwd){
            showPwdCheck.setVisibility(View.GONE);
        }
    }

    /**
     * 设置对话框是否能够被关闭
     * @param flag
     * @return
     */
    public PasswordErrorDlg setCancelable(boolean flag){
        alertDialog.setCancelable(flag);
        return this;
    }

    /**
     * 设置编辑输入框的默认焦点文本
     * @param type 1-用户名  2-密码  3-用户名+密码
     */
    public void setEditTextFocus(int type) {
        // Type 3, and any value other than 1 or 2, takes the last branch and focuses the password
        // field like type 2.
        if (type == INPUT_TYPE_DEV_USER) {
            userNameEdit.requestFocus();
            passwordEdit.clearFocus();
        } else if (type == INPUT_TYPE_DEV_PWD) {
            passwordEdit.requestFocus();
            userNameEdit.clearFocus();
        } else {
            userNameEdit.clearFocus();
            passwordEdit.requestFocus();
        }
    }

    /**
     * 设置设备用户名编辑框的可见 还是 不可见
     * @param isVisible true-可见  false-不可见
     */
    public void setEtDevUserVisibility(boolean isVisible) {
        userNameEdit.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置对话框取消监听器
     * @param dismissListener
     * @return
     */
    public PasswordErrorDlg setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        // The dialog always reports to this object, and onDismiss then forwards the stored
        // dismissResult to the given listener.
        alertDialog.setOnDismissListener(this);
        return this;
    }

    public static PasswordErrorDlg getInstance(Context context){
        // The dialog's context wraps the one passed to the builder, so its base context is
        // compared by identity. A different context creates, and shows, a new dialog in place of
        // the old one.
        if(PasswordErrorDlg.instance == null || ((ContextWrapper)PasswordErrorDlg.instance.alertDialog.getContext()).getBaseContext() != context){
            PasswordErrorDlg.instance = new PasswordErrorDlg(context);
        }
        return PasswordErrorDlg.instance;
    }

    public PasswordErrorDlg(Context context){
        // The dialog is shown before the window's content is replaced with the layout, and
        // bindViews runs after that, so the views it looks up are the ones in the window content.
        // A new instance is therefore visible as soon as it is built.
        alertDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.funsdk_dlg_pass_err, null);
        alertDialog.setView(view);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.funsdk_dlg_pass_err);
        window.setBackgroundDrawableResource(R.color.transparent);

        bindViews();

    }

    public boolean isShowing(){
        // A failure while checking the dialog is printed and treated as not showing.
        try {
            if (null != alertDialog) {
                return alertDialog.isShowing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void show(){
        try {
            // Skipping show on a visible dialog avoids showing it twice.
            if (!isShowing()) {
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss(boolean result){
        // Stored before dismissing so onDismiss can pass it on. It is reset to false after each
        // dismissal, so a dismissal not made through this method reports false.
        dismissResult = result;
        alertDialog.dismiss();
    }

    private void bindViews(){
        negativeButton = alertDialog.findViewById(R.id.btnDigCancel);
        positiveButton = alertDialog.findViewById(R.id.btnDigOk);
        passwordEdit = alertDialog.findViewById(R.id.editInputPass);
        devIdText = alertDialog.findViewById(R.id.devId);
        titleText = alertDialog.findViewById(R.id.txtDigTitle);
        tipsText = alertDialog.findViewById(R.id.password_error_tip);
        tipsText.setText(R.string.libfunsdk_dlg_pwd_error_tips);
        userNameEdit = alertDialog.findViewById(R.id.et_dev_user);
        showPwdCheck = alertDialog.findViewById(R.id.btn_show_pass);
        retrievePwdButton = alertDialog.findViewById(R.id.btn_retrieve_pwd);
        retrievePwdLayout = alertDialog.findViewById(R.id.ll_retrieve_pwd);

        // The password field starts with focus, so the user name watcher ignores text set in code
        // while the name field is not focused.
        passwordEdit.requestFocus();

        // 监听用户名输入框输入信息
        userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("PasswordErrorDlg","beforeTextChanged  s:" + s.toString()+" start:"+start + " after:"+after+" count:"+count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("PasswordErrorDlg","onTextChanged  s:" + s.toString()+" start:"+start+ " before:"+before + " count:"+count);
                // Only the first focused edit to a device-supplied name is handled. The flag is
                // cleared before setText, so the change that setText fires comes back here with
                // the flag already false and is not handled again.
                if (userNameFromDevice && userNameEdit.hasFocus()) {
                    userNameFromDevice = false;
                    // A deletion, with characters removed and none added, empties the whole field
                    // rather than leaving part of the masked name.
                    if(before > 0 && count == 0){
                        userNameEdit.setText("");
                    }else{
                        if(desensitizedUserName != null) {
                            // Removing the masked name keeps only what was typed. With a masked
                            // name of "ab**" and "x" typed at the end, s is "ab**x", the field
                            // becomes "x", and the cursor moves to its end.
                            String curInputText = s.toString().replace(desensitizedUserName, "");
                            userNameEdit.setText(curInputText);
                            userNameEdit.setSelection(userNameEdit.getText().length());
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("PasswordErrorDlg","afterTextChanged s:"+s.toString());
                // Any change to the user name, typed or set in code, empties the password field.
                passwordEdit.setText("" );
            }
        });

        // 密码输入框内容改变的监听
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the password becomes empty, the show-password toggle comes back unless the
                // dialog was set to always show the password.
                if(passwordEdit.getText().toString().length() == 0 && !defaultShowPwd){
                    showPwdCheck.setVisibility(View.VISIBLE);
                }
            }
        });

        // “显示密码”按钮的监听和点击事件
        showPwdCheck.setOnButtonClick(new ButtonCheck.OnButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck button, boolean checkState) {
                // Each tap flips the field between masked and plain text, and the cursor is then
                // moved to the end of the text.
                if(passwordEdit.getTransformationMethod() == null){
                    passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
                }else{
                    passwordEdit.setTransformationMethod(null);
                }
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
                return true;
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The stored result goes to the listener and is then reset, so the next dismissal starts
        // from false.
        if(dismissListener != null){
            dismissListener.onDismiss(dialog,dismissResult);
        }
        dismissResult = false;
    }

    public interface OnDismissListener{
        void onDismiss(DialogInterface dialog,boolean result);
    }
}
