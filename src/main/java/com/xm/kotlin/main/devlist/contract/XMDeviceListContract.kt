package com.xm.kotlin.main.devlist.contract

import android.view.View

interface XMDeviceListContract {
    interface IXMDeviceListView {
        fun onDevItemClick(view: View, devId: String, position: Int)

        fun onUpdateDevStateResult()
    }

    interface IXMDeviceListPresenter {
        fun getDevList(): List<String>

        fun updateDevState()
    }
}
