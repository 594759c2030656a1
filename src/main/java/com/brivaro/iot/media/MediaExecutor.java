/*
 * Runs submitted tasks one at a time, in submission order, on a single daemon thread created with
 * the first task, so a stop queued after a start never runs before it.
 */
package com.brivaro.iot.media;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The one thread that starts and stops native media, in order. */
public class MediaExecutor {
    private static final MediaExecutor INSTANCE = new MediaExecutor();

    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "iot-media");
        t.setDaemon(true);
        return t;
    });

    public static MediaExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        thread.execute(task);
    }
}
