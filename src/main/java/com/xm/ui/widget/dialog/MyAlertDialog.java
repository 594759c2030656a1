/*
 * Builds an alert dialog with a message, optional positive, negative and center buttons, a "not
 * again" check box, and an optional countdown that presses the negative button when it runs out.
 * The Dialog is shown in the constructor and its layout is then set on the window, so callers
 * configure buttons on an already visible dialog. The positive and negative containers and the
 * divider start hidden, and each setter reveals its button. On show, onShow picks the positive
 * button's background from which buttons are visible. The divider appears only while both positive
 * and negative are visible.
 */
package com.xm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.UIUtils;
import com.xm.ui.widget.ButtonCheck;
import com.xm.uilibrary.R;

import java.util.Timer;
import java.util.TimerTask;

public class MyAlertDialog extends BaseDlg implements ButtonCheck.OnButtonClickListener,DialogInterface.OnShowListener {

    private TextView tv_dialog_tip;
    private RelativeLayout rl_dialog_positive;
    private RelativeLayout rl_dialog_negative;
    private TextView tv_dialog_positive;
    private TextView tv_dialog_negative;
    private View iv_dialog_divider;
    private TextView tv_cancel_countdown;
    private Timer mCountDown;
    private long mCountdownTimes;
    private ButtonCheck mCbNotAgain;
    private RelativeLayout rl_dialog_center;
    private TextView tv_center;
    /**
     * Kept for converting dp values to pixels in setNotAgainVisibility.
     */
    private Context context;


    /**
     * The show listener is registered before show() so that the onShow callback is not missed.
     */
    public MyAlertDialog(Context context) {
        this.context = context;
        mDlg = new Dialog(context, R.style.custom_dialog);
        mDlg.setOnShowListener(this);
        mDlg.show();
        Window window = mDlg.getWindow();
        window.setContentView(R.layout.xm_ui_alert_dialog);
        initView(window);
    }

    /**
     * Positive, negative and divider start hidden; the setters below make them visible on demand.
     */
    private void initView(Window window) {
        tv_dialog_tip = window.findViewById(R.id.tv_dialog_tip);
        rl_dialog_positive = window.findViewById(R.id.rl_dialog_positive);
        rl_dialog_negative = window.findViewById(R.id.rl_dialog_negative);
        tv_dialog_positive = window.findViewById(R.id.tv_dialog_positive);
        tv_dialog_negative = window.findViewById(R.id.tv_dialog_negative);
        iv_dialog_divider = window.findViewById(R.id.iv_dialog_divider);
        tv_cancel_countdown = window.findViewById(R.id.tv_cancel_countdown);
        mCbNotAgain = window.findViewById(R.id.cbNotAgain);
        rl_dialog_center = window.findViewById(R.id.rl_dialog_center);
        tv_center = window.findViewById(R.id.tv_dialog_center);
        iv_dialog_divider.setVisibility(View.GONE);
        rl_dialog_positive.setVisibility(View.GONE);
        rl_dialog_negative.setVisibility(View.GONE);

        mCbNotAgain.setOnButtonClick(this);
    }

    public MyAlertDialog setTitle(String title){
        tv_dialog_tip.setText(title);
        return this;
    }
    /**
     * The link movement method makes clickable spans in the message respond to taps.
     */
    public MyAlertDialog setTitle(Spanned title){
        tv_dialog_tip.setText(title);
        tv_dialog_tip.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public String getTitle(){
        return tv_dialog_tip.getText().toString();
    }

    public void setTitleGravity(int gravity){
        tv_dialog_tip.setGravity(gravity);
    }

    public MyAlertDialog setCancelable(boolean flag){
        mDlg.setCancelable(flag);
        return this;
    }

    /**
     * The divider check runs after this button is made visible, so it passes only if the negative
     * button is already visible. setNegativeButton makes the same check, so the divider shows
     * whichever of the two is set second.
     */
    public MyAlertDialog setPositiveButton(String string,final View.OnClickListener listener){
        rl_dialog_positive.setVisibility(View.VISIBLE);
        if(rl_dialog_positive.getVisibility() == View.VISIBLE && rl_dialog_negative.getVisibility() == View.VISIBLE){
            iv_dialog_divider.setVisibility(View.VISIBLE);
        }
        tv_dialog_positive.setText(string);
        rl_dialog_positive.setOnClickListener(listener);
        return this;
    }

    /**
     * The center button is handled apart from the divider and the other two buttons.
     */
    public MyAlertDialog setCenterButton(String string,final View.OnClickListener listener){
        rl_dialog_center.setVisibility(View.VISIBLE);
        tv_center.setText(string);
        rl_dialog_center.setOnClickListener(listener);
        return this;
    }

    public MyAlertDialog setOnDismissListener(final DialogInterface.OnDismissListener listener){
        // Besides forwarding, this cancels the countdown timer at once; without a listener set
        // here the timer stops at its next tick after the dismissal.
        mDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener != null){
                    listener.onDismiss(dialog);
                }
                if(mCountDown != null){
                    mCountDown.cancel();
                    mCountDown = null;
                }
            }
        });
        return this;
    }

    /**
     * The divider is hidden too, because it only separates two visible buttons.
     */
    public void HidePositiveButton(){
        rl_dialog_positive.setVisibility(View.GONE);
        iv_dialog_divider.setVisibility(View.GONE);
    }

    public MyAlertDialog setNegativeButton(String string,final View.OnClickListener listener){
        rl_dialog_negative.setVisibility(View.VISIBLE);
        if(rl_dialog_positive.getVisibility() == View.VISIBLE && rl_dialog_negative.getVisibility() == View.VISIBLE){
            iv_dialog_divider.setVisibility(View.VISIBLE);
        }
        tv_dialog_negative.setText(string);
        rl_dialog_negative.setOnClickListener(listener);
        return this;
    }

    public void dismiss(){
        mDlg.dismiss();
    }

    public boolean isShowing(){
        if(mDlg != null){
            return mDlg.isShowing();
        }
        return false;
    }

    public void show(){
        if(!mDlg.isShowing()){
            mDlg.show();
        }
    }

    /**
     * Both colors are applied as given, and 0 is fully transparent; EditDialog, by contrast,
     * treats 0 as "leave unchanged".
     */
    public void setButtonTextColor(int clrCancel,int clrOk){
        tv_dialog_negative.setTextColor(clrCancel);
        tv_dialog_positive.setTextColor(clrOk);
    }

    public boolean isNotAgainChecked(){
        return mCbNotAgain.IsChecked();
    }

    /**
     * The message padding is set to 20dp on the left, top and right and 10dp at the bottom,
     * whatever visibility is passed.
     */
    public void setNotAgainVisibility(int visiblity, String strTitle){
        mCbNotAgain.setVisibility(visiblity);
        mCbNotAgain.setRightText(strTitle);
        tv_dialog_tip.setPadding(
                UIUtils.dp2px(context, 20),
                UIUtils.dp2px(context, 20),
                UIUtils.dp2px(context, 20),
                UIUtils.dp2px(context, 10));
    }

    /**
     * Shows the remaining seconds and ticks once a second, starting one second after the call. Any
     * previous countdown is cancelled first, so only one timer runs. For example, 3 shows (3s),
     * then (2s), (1s), and (0s) at the third tick, when the negative container is clicked through
     * performClick and its listener runs as it would on a tap.
     */
    public void showCancelCountDown(long countdownTimes){
        this.mCountdownTimes = countdownTimes;
        tv_cancel_countdown.setText("(" + countdownTimes + "s)");
        tv_cancel_countdown.setVisibility(View.VISIBLE);
        if(mCountDown != null){
            mCountDown.cancel();
            mCountDown = null;
        }
        // The task keeps this local reference, so it stops its own timer even after mCountDown is
        // replaced or cleared.
        final Timer timer = new Timer();
        mCountDown = timer;
        mCountDown.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so each tick is posted to the main
                // looper before it touches views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(!mDlg.isShowing()){
                            timer.cancel();
                            return;
                        }
                        // The count is decremented before it is shown, so the text reaches (0s) on
                        // the same tick that fires the click.
                        tv_cancel_countdown.setText("(" + --mCountdownTimes + "s)");
                        if(mCountdownTimes == 0 && rl_dialog_negative != null){
                            timer.cancel();
                            rl_dialog_negative.performClick();
                        }
                    }
                });
            }
        }, 1000,1000);
    }

    /**
     * Returns true only for the not-again check box.
     */
    @Override
    public boolean onButtonClick(ButtonCheck view, boolean blCheck) {
        if(view.getId() == R.id.cbNotAgain){
            //checked
            return true;
        }
        return false;
    }

    /**
     * A lone positive button gets the background with rounded corners for the center position.
     * Every other combination, including both buttons, gets the right-hand background. Visibility
     * is read when the callback runs, so it reflects the setters called before then.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if(rl_dialog_negative != null && rl_dialog_positive != null){
            if(rl_dialog_negative.getVisibility() == View.GONE && rl_dialog_positive.getVisibility() == View.VISIBLE){
                rl_dialog_positive.setBackgroundResource(R.drawable.btn_dlg_error_center_corner);
            }else{
                rl_dialog_positive.setBackgroundResource(R.drawable.btn_dlg_error_right);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
