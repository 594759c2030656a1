package com.xm.activity.device.monitor.contract;

import android.app.Activity;
import android.view.ViewGroup;

public interface XMMonitorContract {
    interface IXMMonitorPresenter {
        void capture();

        void changeStream();

        void destroyMonitor();

        void hideFishCtrlShow();

        /**
         * The first window hosts the main stream; the extra surface holds the second view.
         */
        void initMonitorPlayer(ViewGroup winView, ViewGroup extraSurface);

        boolean isFishCtrlShow();

        void pauseMonitor();

        /**
         * The scale is the seek bar progress times 0.4.
         */
        void setScale(float f);

        void startMonitor();

        void stopMonitor();
    }

    interface IXMMonitorView {
        Activity getActivity();

        void onCaptureResult(String imagePath);

        void onPlayState(int state);

        /**
         * Inverse of the seek bar mapping: a scale of 1.2 moves the bar to step 3.
         */
        void onVideoScaleResult(float nScale);
    }
}
