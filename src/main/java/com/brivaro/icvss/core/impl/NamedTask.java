/*
 * The flag lets the engine skip a cancelled task; TimerTask's own return value reflects only
 * java.util.Timer scheduling.
 */
package com.brivaro.icvss.core.impl;

import java.util.TimerTask;

/** A task for the engine thread, named for the log. */
public abstract class NamedTask extends TimerTask {
    private volatile boolean cancelled;

    public abstract String name();

    @Override
    public boolean cancel() {
        cancelled = true;
        return super.cancel();
    }

    boolean isCancelled() {
        return cancelled;
    }
}
