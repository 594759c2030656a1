/*
 * Keeps a lazily made singleton that owns two static executors: a two-thread scheduler for
 * repeating jobs and a single-thread executor that runs tasks one at a time in submission order.
 * getInstance creates whatever is missing, so callers reach both pools through it.
 */
package com.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BaseThreadPool {
    private static BaseThreadPool instance;
    private static ScheduledExecutorService scheduledPool;
    private static ExecutorService singleThreadPool;
    private static int poolSize = 2;

    private BaseThreadPool() {

    }

    public static BaseThreadPool getInstance() {
        if (instance == null) {
            instance = new BaseThreadPool();
        }
        if (scheduledPool == null) {
            scheduledPool = Executors.newScheduledThreadPool(poolSize);
        }
        if (singleThreadPool == null) {
            singleThreadPool = Executors.newSingleThreadExecutor();
        }
        return instance;
    }

    /**
     * Shuts the scheduler down and drops it, which stops every repeating job at once; the next
     * doTask builds a fresh one.
     */
    public void cancelTask() {
        if (scheduledPool != null) {
            scheduledPool.shutdown();
            scheduledPool = null;
        }
    }

    public void doTask(Runnable runnable, long initialDelay, long period) {
        if (scheduledPool == null) {
            scheduledPool = Executors.newScheduledThreadPool(poolSize);
        }
        // Delay and period are both counted in seconds.
        scheduledPool.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.SECONDS);
    }

    public void doTaskBySinglePool(Thread task) {
        doTaskBySinglePool(task, 5);
    }

    public void doTaskBySinglePool(Thread task, int priority) {
        // Priorities outside Thread's 1–10 range fall back to NORM_PRIORITY, which is 5.
        if (priority > 10 || priority < 1) {
            priority = Thread.NORM_PRIORITY;
        }
        task.setPriority(priority);
        singleThreadPool.execute(task);
    }
}
