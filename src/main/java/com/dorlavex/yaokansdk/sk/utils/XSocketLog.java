/*
 * Wraps Android logging under the XSocket tag and drops every message unless the static flag has
 * been turned on through debug(boolean).
 */
package com.dorlavex.yaokansdk.sk.utils;

import android.util.Log;

/**
 * @Description: Log 日志
 */
public class XSocketLog {

    public static final String TAG = "XSocket";
    public static boolean debug = false;

    public static void debug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * The parameter named debug hides the flag, so the flag must be read as XSocketLog.debug.
     * Object must not be null when logging is on.
     */
    public static void d(String debug, Object object) {
        if (XSocketLog.debug) {
            Log.d(TAG, debug + " " + object.toString());
        }
    }

    public static void e(String error, Object object) {
        if (debug) {
            Log.e(TAG, error + " " + object.toString());
        }
    }

}
