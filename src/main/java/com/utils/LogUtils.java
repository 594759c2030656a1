/*
 * Unlike IPCLog, it logs every call and has no switch.
 */
package com.utils;

import android.util.Log;

/** Debug log of the SDK. */
public class LogUtils {
    public static void debugInfo(String tag, String text) {
        Log.d(tag, text);
    }
}
