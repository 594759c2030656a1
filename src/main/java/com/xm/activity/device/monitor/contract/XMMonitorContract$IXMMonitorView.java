package com.xm.activity.device.monitor.contract;

import android.app.Activity;

public interface XMMonitorContract$IXMMonitorView {
    Activity getActivity();

    void onCaptureResult(String imagePath);

    void onPlayState(int state);

    /**
     * Inverse of the seek bar mapping: a scale of 1.2 moves the bar to step 3.
     */
    void onVideoScaleResult(float nScale);
}
