/*
 * Registers with FunSDK through RegUser and, through modifyPwd, sends a device-info change
 * carrying new password bytes. It reacts only to message 5005: a negative arg1 shows a long Toast
 * with the code, otherwise OnRepeatSendMsgListener receives the reply's seq.
 */
package com.manager.device.config;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;

/**
 * 修改密码操作
 */
public class PwdErrorManager implements IFunSDKResult {
    /**
     * 密码输入结果监听
     */
    public interface OnInputPwdResultListener {
        void onPwdResult(String id);
    }

    private Context context;
    private int handle;
    private OnRepeatSendMsgListener sendMsgListener;

    public PwdErrorManager(Context context, OnRepeatSendMsgListener listener) {
        this.context = context;
        this.handle = FunSDK.RegUser(this);
        this.sendMsgListener = listener;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5005:
                if (msg.arg1 < 0) {
                    // The code is shown in decimal, for example arg1 -1 appears as "error
                    // code:-1", and no listener is called on failure.
                    Toast.makeText(context, String.format("error code:%d", msg.arg1), Toast.LENGTH_LONG).show();
                } else {
                    if (sendMsgListener != null) {
                        sendMsgListener.onSendMsg(msgContent.seq);
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * 修改密码
     *
     * @param deviceId 设备ID
     * @param newPwd   新密码数据
     * @param loginNo  传给SDK的序号
     */
    public void modifyPwd(String deviceId, byte[] newPwd, int loginNo) {
        // The password bytes go to the SDK unchanged, with two empty strings and loginNo as the
        // final argument.
        FunSDK.SysChangeDevInfo(handle, newPwd, "", "", loginNo);
    }

    public interface OnRepeatSendMsgListener {
        void onSendMsg(int seq);
    }
}
