/*
 * Every request first registers this object with FunSDK.GetId, giving it the id held so far, so
 * SDK answers come to OnFunSDKResult. The stored callBack is reached from there. The boolean the
 * start methods return only says whether the request was sent (0 or more), not whether the wake
 * worked. A state answer gives the cached sleep state, a negative arg1 gives onError, and a wake
 * carrying a command sends that command and waits for its reply. Any other answer succeeds with
 * its payload.
 */
package com.manager.device.idr;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.manager.account.XMAccountManager;

/**
 * Wakes a battery (low-power) device, and then sends it a command when one is given; the result
 * goes to the callback.
 */
public class IDRWake implements IFunSDKResult {
    private final String devId;
    private int userId;
    private String ctrl;
    private IDRManagerCallBack callBack;
    /** The wake state the owner last set (IDRManager: 10001 a fresh wake, 10004 asleep). */
    private int state;

    public IDRWake(String devId) {
        this.devId = devId;
    }

    public boolean wakeUp(IDRManagerCallBack callBack) {
        // The command is cleared so a plain wake never resends a command left over from an earlier
        // wakeUpAndSendCtrl.
        this.ctrl = null;
        this.callBack = callBack;
        userId = FunSDK.GetId(userId, this);
        callBack.onStartWakeUp();
        return FunSDK.DevWakeUp(userId, devId, 0) >= 0;
    }

    /** The command (a config name) is sent once the device is awake; its answer is the result. */
    public boolean wakeUpAndSendCtrl(String ctrl, boolean needReply, IDRManagerCallBack callBack) {
        this.ctrl = ctrl;
        this.callBack = callBack;
        userId = FunSDK.GetId(userId, this);
        callBack.onStartWakeUp();
        return FunSDK.DevWakeUp(userId, devId, 0) >= 0;
    }

    /** Wakes the device unless FunSDK already knows it awake; then the callback succeeds at once. */
    public boolean wakeUpDevNeedCheckDevState(IDRManagerCallBack callBack) {
        if (FunSDK.GetDevState(devId, 8) == 1) {
            // onSuccess runs at once, before this method returns, and no SDK request is made.
            callBack.onSuccess(devId);
            return true;
        }
        return wakeUp(callBack);
    }

    /** Asks the server for the device's state; the callback gets its sleep state (GetDevState type 8). */
    public boolean getDevStateFromServer(IDRManagerCallBack callBack) {
        this.callBack = callBack;
        userId = FunSDK.GetId(userId, this);
        return FunSDK.SysGetDevState(userId, devId, 0) >= 0;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The answers of a wake under way reach no callback any more. */
    public void cancelWakeUp() {
        // Only the callback is dropped; the SDK request itself goes on.
        callBack = null;
    }

    public void stopWakeUp() {
        cancelWakeUp();
    }

    public void onDestroy() {
        cancelWakeUp();
        FunSDK.UnRegUser(userId);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (callBack == null) {
            return 0;
        } else if (msg.what == XMAccountManager.MSG_SYS_GET_DEV_STATE) {
            // This is checked before arg1, so a failed state query still calls onSuccess with the
            // cached state.
            callBack.onSuccess(FunSDK.GetDevState(devId, 8));
        } else if (msg.arg1 < 0) {
            callBack.onError(msg, ex);
        } else if (msg.what == FunSDK.MSG_DEV_WAKE_UP && ctrl != null) {
            // The command's answer comes back as a new message and, once it is not negative,
            // reaches onSuccess through the last branch.
            FunSDK.DevCmdGeneral(userId, devId, 0, ctrl, -1, 5000, null, 0, 0);
        } else {
            // The payload bytes are preferred; ex.str is used only when pData is null.
            callBack.onSuccess(ex.pData == null ? ex.str : new String(ex.pData));
        }
        return 0;
    }
}
