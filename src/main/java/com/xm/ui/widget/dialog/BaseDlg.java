/*
 * Subclasses inherit the mDlg field and a FunSDK handler that ignores every message and returns 0.
 * onClick is left abstract, so each subclass must write its own.
 */
package com.xm.ui.widget.dialog;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

import com.lib.IFunSDKResult;
import com.lib.MsgContent;

/**
 * Base of the library's dialogs: the shown Dialog, its clicks and the FunSDK results it is sent.
 */
public abstract class BaseDlg implements View.OnClickListener, IFunSDKResult {
    protected Dialog mDlg;

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
