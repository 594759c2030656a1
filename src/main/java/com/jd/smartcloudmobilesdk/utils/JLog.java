/*
 * Sends debug lines to Android's Log only while the static openDebug flag is true; o logs under
 * the fixed tag JDSmartSDK.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.util.Log;

/**
 * SDK log: debug lines only when JDSmartSDK.setDebug(true) is on.
 */
public class JLog {
    public static boolean openDebug = false;

    public static void setOpenDebug(boolean isDebug) {
        openDebug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (openDebug) {
            Log.d(tag, msg);
        }
    }

    public static void o(String msg) {
        d("JDSmartSDK", msg);
    }
}
