/*
 * Receives one request's outcome on the main thread. onStart and onFinish do nothing unless
 * overridden.
 */
package com.jd.smartcloudmobilesdk.net;

/**
 * Result of one cloud request, called on the main thread: onStart, then onSuccess or onFailure,
 * then onFinish.
 */
public abstract class ResponseCallback {
    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(String result);

    public abstract void onFailure(String msg);
}
