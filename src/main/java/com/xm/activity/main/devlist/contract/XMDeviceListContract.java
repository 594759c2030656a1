package com.xm.activity.main.devlist.contract;

import android.view.View;

import java.util.List;

public interface XMDeviceListContract {
    interface IXMDeviceListView {
        void onDevItemClick(View view, String devId, int position);

        void onUpdateDevStateResult();
    }

    interface IXMDeviceListPresenter {
        List<String> getDevList();

        void updateDevState();
    }
}
