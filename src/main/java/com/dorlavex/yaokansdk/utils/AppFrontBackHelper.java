/*
 * Turns the activity lifecycle into foreground and background events by counting started
 * activities. Only the change from zero to one started activity calls onFront, and only the change
 * from one to zero calls onBack.
 */
package com.dorlavex.yaokansdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground (first activity started) and goes to the background
 * (last activity stopped).
 */
public class AppFrontBackHelper {
    /**
     * Number of activities now started; it is shared by the callbacks registered in register.
     */
    private int started;

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    /**
     * Adds a lifecycle callback to the application; the listener is kept by that callback.
     */
    public void register(Application application, final OnAppStatusListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment tests the old value, so onFront fires only when the count goes
                // from 0 to 1.
                if (started++ == 0) listener.onFront();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement tests the new value, so onBack fires only when the last started
                // activity stops. Moving between two activities starts the new one before the old
                // one stops, so the count stays above zero and neither event fires.
                if (--started == 0) listener.onBack();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
