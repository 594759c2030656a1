package com.xm.kotlin.device.monitor.contract;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * In Java so that Kotlin reads the view's getActivity() as its property activity.
 */
public interface XMMonitorContract {
    interface IXMMonitorView {
        Activity getActivity();

        void onPlayState(int playState);
    }

    interface IXMMonitorPresenter {
        void initMonitorPlayer(ViewGroup surfaceView);

        void destroyMonitor();

        void pauseMonitor();

        void startMonitor();

        void stopMonitor();
    }
}
