/*
 * Receives the outcome of a device wake request, as start, error, end and success, with the
 * success payload typed by T.
 */
package com.manager.device.idr;

import android.os.Message;

import com.lib.MsgContent;

public interface IDRManagerCallBack<T> {
    
    /**
     * 唤醒设备出错时回调
     */
    void onError(Message msg, MsgContent ex);
    
    /**
     * 唤醒设备结束，返回结束信息
     */
    void onFail(int msgId);
    
    /**
     * 开始唤醒
     */
    void onStartWakeUp();
    
    /**
     * 唤醒成功
     */
    void onSuccess(T object);
}
