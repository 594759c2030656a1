/*
 * Holds a main-thread Handler c that calls onPostExecute(null) when it receives message 1. stopped
 * is volatile so a stop flag set on one thread is seen by the task's thread.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A task run on its own thread until stopped; the thread posts message 1 to c when it ends, and
 * onPostExecute then runs on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    public volatile boolean stopped;
    public Thread thread;
    /**
     * Any other message is taken and ignored, because the callback always returns true.
     */
    public final Handler c = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1) {
            // Always passes null, so a subclass cannot get a result through this path.
            onPostExecute(null);
        }
        return true;
    });

    public void onPostExecute(Result result) {
    }
}
