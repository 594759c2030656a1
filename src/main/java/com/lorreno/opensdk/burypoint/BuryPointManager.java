/*
 * Forwards analytics records to the single listener held by LCOpenSDK_BuryPoint as Gson JSON, and
 * supplies the request id that BuryPointData copies when it is first built.
 */
package com.lorreno.opensdk.burypoint;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.data.BuryPointData;

/**
 * 回调大数据信息类
 */

public class BuryPointManager {
    private static final String TAG = "BuryPointManager";
    private static volatile BuryPointManager instance;
    private Gson gson;

    private BuryPointManager() {
        gson = new Gson();
    }

    /**
     * Lazy singleton with double-checked locking; the volatile field lets other threads see the
     * fully built instance.
     */
    public static BuryPointManager getInstance() {
        if (instance == null) {
            synchronized (BuryPointManager.class) {
                if (instance == null) {
                    instance = new BuryPointManager();
                }
            }
        }

        return instance;
    }

    /**
     * 回调大数据信息
     * @param data BuryPointData
     */
    public void callBackBuryData(BuryPointData data) {
        Logger.i(TAG, "callBackBuryData listener: " + (LCOpenSDK_BuryPoint.getListener() != null));

        // Nothing is sent when no listener is registered or data is null; the record is serialized
        // afresh on each call.
        if (LCOpenSDK_BuryPoint.getListener() != null && data != null) {
            Logger.i(TAG, "callBackBuryData data: " + data.toString());
            LCOpenSDK_BuryPoint.getListener().callback(gson.toJson(data));
        }
    }

    /**
     * 获取请求Id，未设置时返回空字符串
     */
    public String getRequestId() {
        if (!TextUtils.isEmpty(LCOpenSDK_BuryPoint.getRequestid())) {
            return LCOpenSDK_BuryPoint.getRequestid();
        }

        return "";
    }
}
