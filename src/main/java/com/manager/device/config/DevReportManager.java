/*
 * Subscribes to data that a device pushes, using a request JSON built once in the constructor, and
 * forwards each pushed message to an OnDevReportListener. startReceive sends the subscribe request
 * with a count of 3 as its last argument. A failed subscribe reply (5135 with negative arg1) is
 * re-sent with that count lowered by one while it is above zero; a successful one sets state to 1
 * unless stopReceive has set stopped. When 5136 arrives for an active subscription, an RxJava
 * delay of one second calls startReceive again, and 5137 payloads go to parseReport. release stops
 * receiving, drops the listener, unregisters the handle and disposes any pending delay.
 */
package com.manager.device.config;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.OPTUpDataBean;
import com.lib.sdk.bean.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 设备状态上报
 */

public class DevReportManager implements IDevReportManager {
    /**
     * 状态信息上报回调监听
     */
    private OnDevReportListener reportListener;

    /**
     * 停止标志位,由接口{@link #stopReceive(String)}进行设置,{@link #startReceive(String)}清除
     */
    private boolean stopped = false;
    /**
     * 连接状态
     */
    private int state = 0;
    /**
     * 注册的ID
     */
    private int handle;

    /**
     * 重连任务
     */
    private Disposable delayDisposable;

    /**
     * 上报的Json
     */
    private String reportJson;
    /**
     * 订阅的类型
     */
    private int uploadType;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * Every later start and stop reuses reportJson and uploadType, so they cannot change per call.
     * If building the JSON throws, the exception is only printed and reportJson stays null.
     */
    public DevReportManager(String specificType, int uploadDataType, OnDevReportListener listener) {
        this.reportListener = listener;
        this.handle = FunSDK.GetId(this.handle, this);
        this.uploadType = uploadDataType;
        JSONObject json = new JSONObject();
        try {
            json.put("Name", "OPTUpData");
            json.put("SessionID", "0x08");
            OPTUpDataBean upDataBean = new OPTUpDataBean();
            // SpecificType is set only for a non-empty value, while uploadDataType is always set.
            if (!StringUtils.isStringNULL(specificType))
                upDataBean.setSpecificType(specificType);
            upDataBean.setUpLoadDataType(uploadDataType);
            json.put("OPTUpData", upDataBean);
            reportJson = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5135: {
                if (msg.arg1 < 0) {
                    // 小于零说明订阅失败,按剩余次数重新订阅
                    if (msgContent.seq > 0) {
                        // Retries count down through seq. startReceive sends 3, so failures with
                        // seq 3, 2 and 1 re-send with 2, 1 and 0, and a failure with seq 0 stops.
                        // The device ID comes from msgContent.str, not from the stored deviceId.
                        FunSDK.DevGeneralStartUploadData(handle, msgContent.str, reportJson, 0, uploadType, msgContent.seq - 1);
                    }
                } else if (!stopped) {
                    state = 1;
                }
            }
            break;
            case 5136: {
                // state is set to 1 once a subscription succeeds and back to 0 on stop, so this
                // reconnect only runs for an active subscription.
                if (state == 1) {
                    // The Disposable is kept so release can cancel a reconnect that has not fired
                    // yet; once it fires, it disposes itself.
                    delayDisposable = Flowable.just(0)
                            .delay(1, TimeUnit.SECONDS)
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) {
                                    // startReceive clears stopped and re-sends with a fresh count
                                    // of 3, for the device ID carried by the message.
                                    startReceive(msgContent.str);
                                    if (delayDisposable != null) {
                                        delayDisposable.dispose();
                                    }
                                }
                            });
                }
            }
            break;
            case 5137:
                parseReport(G.ToString(msgContent.pData));
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * 停止接收数据并释放资源
     */
    public void release() {
        // If startReceive never stored a device ID, stopReceive returns at once and only the
        // remaining cleanup runs.
        stopReceive(deviceId);
        reportListener = null;
        FunSDK.UnRegUser(handle);
        if (delayDisposable != null) {
            delayDisposable.dispose();
        }
    }

    /**
     * 开始接收数据
     *
     * @param deviceId 设备ID
     */
    @Override
    public void startReceive(String deviceId) {
        if (StringUtils.isStringNULL(deviceId)) {
            return;
        }
        stopped = false;
        // The stored ID is what parseReport reports to the listener and what release later stops.
        this.deviceId = deviceId;
        FunSDK.DevGeneralStartUploadData(handle, deviceId, reportJson, 0, uploadType, 3);
    }

    /**
     * 停止接收数据
     *
     * @param deviceId 设备ID
     */
    @Override
    public void stopReceive(String deviceId) {
        if (StringUtils.isStringNULL(deviceId)) {
            return;
        }
        // Set before the stop call so a subscribe reply that comes after it does not mark the
        // subscription active.
        stopped = true;
        state = 0;
        FunSDK.DevGeneralStopUploadData(handle, deviceId, reportJson, 0, uploadType, 0);
    }

    /**
     * 解析上报数据内容
     */
    private void parseReport(String reportData) {
        if (StringUtils.isStringNULL(reportData)) {
            return;
        }
        try {
            JSONObject json = JSON.parseObject(reportData);
            if (json != null) {
                // A report containing "dateType" is split into that type and its "Remote" field;
                // any other JSON object is passed whole with a null type. Parse errors are printed
                // and no callback is made.
                if (json.containsKey("dateType")) {
                    String dateType = json.getString("dateType");
                    String remote = json.getString("Remote");
                    if (reportListener != null) {
                        reportListener.onReport(deviceId, dateType, remote);
                    }
                } else {
                    if (reportListener != null) {
                        reportListener.onReport(deviceId, null, reportData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅状态监听
     */
    public interface OnDevReportListener {
        /**
         * 上报消息内容
         *
         * @param deviceId   设备Id
         * @param optType    数据类型
         * @param reportData 上报数据
         */
        void onReport(String deviceId, String optType, String reportData);
    }
}
