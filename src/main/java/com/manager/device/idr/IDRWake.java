package com.manager.device.idr;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;

/**
 * Wakes a battery (low-power) device, and then sends it a command when one is given; the result
 * goes to the callback.
 */
public class IDRWake implements IFunSDKResult {
    private final String devId;
    private int userId;
    private String ctrl;
    private IDRManagerCallBack callBack;

    public IDRWake(String devId) {
        this.devId = devId;
    }

    public boolean wakeUp(IDRManagerCallBack callBack) {
        this.callBack = callBack;
        userId = FunSDK.GetId(userId, this);
        callBack.onStartWakeUp();
        return FunSDK.DevWakeUp(userId, devId, 0) >= 0;
    }

    /** The command (a config name) is sent once the device is awake; its answer is the result. */
    public boolean wakeUpAndSendCtrl(String ctrl, boolean needReply, IDRManagerCallBack callBack) {
        this.ctrl = ctrl;
        return wakeUp(callBack);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.arg1 < 0) {
            callBack.onError(msg, ex);
        } else if (msg.what == FunSDK.MSG_DEV_WAKE_UP && ctrl != null) {
            FunSDK.DevCmdGeneral(userId, devId, 0, ctrl, -1, 5000, null, 0, 0);
        } else {
            callBack.onSuccess(ex.pData == null ? ex.str : new String(ex.pData));
        }
        return 0;
    }
}
