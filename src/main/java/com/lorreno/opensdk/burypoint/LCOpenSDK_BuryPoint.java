/*
 * Holds, in static fields, the one analytics listener and the request id that BuryPointManager
 * reads; each setter overwrites the previous value.
 */
package com.lorreno.opensdk.burypoint;

import com.lorreno.opensdk.listener.LCOpenSDK_BuryPointListener;

/**
 * 监听封装
 *
 */

public class LCOpenSDK_BuryPoint {
    private static final String TAG = "LCOpenSDK_BuryPoint";

    private static LCOpenSDK_BuryPointListener listener;
    private static String requestid;

    /**
     * 添加监听
     * @param l LCOpenSDK_BuryPointListener
     */
    public static void addBuryPointListener(LCOpenSDK_BuryPointListener l) {
        // Only one listener is kept, so adding a second replaces the first.
        listener = l;
    }

    /**
     *  移除监听
     */
    public static void removeBuryPointListener() {
        listener = null;
    }

    public static void setRequestid(String id) {
        // Read by BuryPointManager.getRequestId; BuryPointData copies it only when its singleton
        // is first created.
        requestid = id;
    }

    public static String getRequestid() {
        return requestid;
    }

    public static LCOpenSDK_BuryPointListener getListener() {
        return listener;
    }
}
