/*
 * Gates logcat output behind mLogGrade, which starts false and is set nowhere in the class, so
 * these methods print nothing as written.
 */
package com.dorlavex.yaokansdk.utils;

import android.util.Log;

public class Logger {

    private static String TAG = "YaokanSDK";
    private static boolean mLogGrade = false;

    public static void e(String msg) {
        if (mLogGrade)
            Log.e(TAG, msg + "");
    }

    public static void e(String TAG, String msg) {
        if (mLogGrade)
            Log.e(TAG, msg + "");
    }

    public static void d(String TAG, String msg) {
        if (mLogGrade)
            Log.d(TAG, msg + "");
    }

}
