/*
 * Each queued serial number is keyed to its pending Runnable on a main-looper Handler. Queuing the
 * same number again cancels the old timer and starts the full delay over. The queue-empty event is
 * posted after the last queued device sleeps or is removed.
 */
package com.manager.device.idr;

import android.os.Handler;
import android.os.Looper;

import com.lib.FunSDK;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The battery devices queued for sleep: each is put to sleep SLEEP_DELAY ms after it is queued
 * unless taken off the queue first. When the queue empties, IDRSleepService hears SLEEP_QUEUE_EMPTY.
 */
public class IDRSleepModel {
    static final long SLEEP_DELAY = 10 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> queue = new HashMap<>();

    public void addSleepIDR(String sn) {
        // Cancels the timer of an earlier queuing of the same device, if there is one.
        handler.removeCallbacks(queue.remove(sn));
        Runnable sleep = () -> {
            queue.remove(sn);
            sleep(sn);
            postIfEmpty();
        };
        queue.put(sn, sleep);
        handler.postDelayed(sleep, SLEEP_DELAY);
    }

    public void removeSleepIDR(String sn) {
        handler.removeCallbacks(queue.remove(sn));
        // This runs even when sn was never queued, so the empty event can fire with no change to
        // the queue.
        postIfEmpty();
    }

    /** Puts the device to sleep now; its managers get state 10004 (asleep). */
    public static void sleep(String sn) {
        // On a negative result no state event is posted.
        if (FunSDK.DevSleep(0, sn, 0) < 0) {
            return;
        }
        EventBus.getDefault().post(new IDRStateResult(sn, 10004));
    }

    public void onDestroy() {
        // Pending sleeps are dropped without the empty event being posted.
        handler.removeCallbacksAndMessages(null);
        queue.clear();
    }

    private void postIfEmpty() {
        if (queue.isEmpty()) {
            EventBus.getDefault().post(IDRSleepService.SLEEP_QUEUE_EMPTY);
        }
    }
}
