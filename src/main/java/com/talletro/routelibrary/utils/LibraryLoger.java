/*
 * Routes logging to android.util.Log behind one static switch that starts off, so nothing is
 * written until setLoger(true) is called. The two-argument methods take an explicit tag. The
 * one-argument methods take the tag and a method-name prefix from the calling stack frame.
 */
package com.talletro.routelibrary.utils;

import android.util.Log;

/**
 * Program : LibraryLoger
 * Description : SDK打印日志开关
 */

public class LibraryLoger {
    /**
     * Process-wide: one setLoger call switches logging for every class that uses these helpers.
     */
    private static boolean DEBUG = false;
    public static boolean getLoger(){
        return DEBUG;
    }
    public static void setLoger(boolean loger){
        DEBUG = loger;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
    
    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }
    
    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(tag, msg, tr);
        }
    }
    
    public static void e(String tag, Throwable tr) {
        if (DEBUG) {
            Log.e(tag, "", tr);
        }
    }
    
    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
    
    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void v(String msg) {
        if(!DEBUG){
            return ;
        }
        // Frame 0 is this method, where the Throwable is created, so frame 1 is the direct caller,
        // and its fully qualified class name becomes the tag. A call from BaseHttp.sendRequest
        // logs under com.talletro.routelibrary.http.BaseHttp, with the text prefixed by
        // [sendRequest] and the caller's source position.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v(caller.getClassName(), String.format("[%s][%d]%s", caller.getMethodName(), caller.getLineNumber(), msg));
    }

    public static void d(String msg) {
        // Checked before the Throwable is made, so disabled logging skips the stack capture.
        if(!DEBUG){
            return ;
        }
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(caller.getClassName(), String.format("[%s][%d]%s", caller.getMethodName(), caller.getLineNumber(), msg));
    }

    public static void i(String msg) {
        if(!DEBUG){
            return ;
        }
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.i(caller.getClassName(), String.format("[%s][%d]%s", caller.getMethodName(), caller.getLineNumber(), msg));
    }

    public static void w(String msg) {
        if(!DEBUG){
            return ;
        }
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.w(caller.getClassName(), String.format("[%s][%d]%s", caller.getMethodName(), caller.getLineNumber(), msg));
    }

    public static void e(String msg) {
        if(!DEBUG){
            return ;
        }
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.e(caller.getClassName(), String.format("[%s][%d]%s", caller.getMethodName(), caller.getLineNumber(), msg));
    }

}
