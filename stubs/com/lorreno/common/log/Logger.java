package com.lorreno.common.log;

import android.util.Log;

/**
 * Stand-in for the SDK's native log library (the JNI side of LCLogger): the same static calls,
 * written to android.util.Log at or above the level set.
 */
public class Logger {
    private static int level = LCLogger.logLevelAll;

    public static void d(String tag, String msg) { if (level >= LCLogger.logLevelDebug) Log.d(tag, msg); }

    public static void i(String tag, String msg) { if (level >= LCLogger.logLevelInfo) Log.i(tag, msg); }

    public static void w(String tag, String msg) { if (level >= LCLogger.logLevelWarning) Log.w(tag, msg); }

    public static void e(String tag, String msg) { if (level >= LCLogger.logLevelErr) Log.e(tag, msg); }

    public static void setLogLevel(int logLevel, String filePath) { level = logLevel; }

    public static void setExtendLogLevel(int logLevel) { level = logLevel; }
}
