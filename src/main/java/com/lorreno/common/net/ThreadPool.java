/*
 * One shared cached pool: each task runs at once on an idle or new thread, with no upper limit on
 * the thread count.
 */
package com.lorreno.common.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The threads the SDK's network calls run on. */
public class ThreadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static Future<?> submit(Runnable task) {
        return POOL.submit(task);
    }
}
