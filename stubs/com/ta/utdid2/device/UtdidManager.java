package com.ta.utdid2.device;

import android.content.Context;

/** Stand-in for the utdid library's manager: makes or reads the utdid through the served jar's manager. */
public class UtdidManager {
    private final c manager;

    private UtdidManager(c manager) {
        this.manager = manager;
    }

    public static UtdidManager getInstance(Context context) {
        return new UtdidManager(c.a(context));
    }

    public String getUtdid() {
        return manager.h();
    }
}
