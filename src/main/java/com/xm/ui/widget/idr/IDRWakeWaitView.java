/*
 * Wraps the activity's shared LoadingDialog: show gives it the text that FunSDK.TS returns for a
 * fixed key, and destroy only dismisses it.
 */
package com.xm.ui.widget.idr;

import android.app.Activity;

import com.lib.FunSDK;
import com.xm.ui.widget.dialog.LoadingDialog;

/** The wait shown while a battery device wakes up. */
public class IDRWakeWaitView {
    private final LoadingDialog dialog;

    public IDRWakeWaitView(Activity activity) {
        dialog = LoadingDialog.getInstance(activity);
    }

    public void show() {
        dialog.show(FunSDK.TS("TR_Waking_Up"));
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void destroy() {
        dismiss();
    }
}
