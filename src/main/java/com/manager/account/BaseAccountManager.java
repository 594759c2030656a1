package com.manager.account;

import android.os.Message;

import com.lib.MsgContent;
import com.manager.base.BaseManager;

/**
 * Base of the account managers: the listeners of an account login and of a device state refresh.
 */
public abstract class BaseAccountManager extends BaseManager {

    public interface OnAccountManagerListener {
        void onSuccess(int msgId);

        void onFailed(int msgId, int errorId);

        void onFunSDKResult(Message msg, MsgContent ex);
    }

    public interface OnDevStateListener {
        void onUpdateDevState(String devId);

        void onUpdateCompleted();
    }
}
