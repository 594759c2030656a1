package com.xm.kotlin.device.monitor.contract

import android.app.Activity
import android.view.ViewGroup

interface XMMonitorContract {
    interface IXMMonitorView {
        fun getActivity(): Activity

        fun onPlayState(playState: Int)
    }

    interface IXMMonitorPresenter {
        fun initMonitorPlayer(surfaceView: ViewGroup)

        fun destroyMonitor()

        fun pauseMonitor()

        fun startMonitor()

        fun stopMonitor()
    }
}
