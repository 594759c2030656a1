/*
 * Replaces LCLogger's static methods with a filter on one level shared by every caller. A message
 * goes to android.util.Log only when the level is at least that method's own threshold, while f
 * always logs. Either setter overwrites the level. File paths, modes and counts are ignored, so no
 * log file is written.
 */
package com.melnerio.example;

import android.util.Log;

import com.lorreno.common.log.LCLogger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of the LC SDK's log (LCLogger's JNI methods, which have no library
 * on the JVM host): messages go to android.util.Log at or above the level set.
 */
@Implements(LCLogger.class)
public class ShadowLCLogger {
    /**
     * The level is static, so a level set once holds for all later logging in the same class
     * loader, until a setter changes it.
     */
    private static int level = LCLogger.logLevelAll;

    @Implementation
    protected static void d(String tag, String message) { if (level >= LCLogger.logLevelDebug) Log.d(tag, message); }

    @Implementation
    protected static void i(String tag, String message) { if (level >= LCLogger.logLevelInfo) Log.i(tag, message); }

    @Implementation
    protected static void w(String tag, String message) { if (level >= LCLogger.logLevelWarning) Log.w(tag, message); }

    @Implementation
    protected static void e(String tag, String message) { if (level >= LCLogger.logLevelErr) Log.e(tag, message); }

    @Implementation
    protected static void f(String tag, String message) { Log.wtf(tag, message); }

    @Implementation
    protected static void setLogLevel(int logLevel, String filePath) { level = logLevel; }

    @Implementation
    protected static void setExtendLogLevel(int logLevel) { level = logLevel; }

    @Implementation
    protected static void setLogFile(String logFilePath, int logFileMode, int logFileNum) {
    }
}
