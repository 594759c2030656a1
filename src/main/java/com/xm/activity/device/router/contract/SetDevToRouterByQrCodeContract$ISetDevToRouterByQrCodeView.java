package com.xm.activity.device.router.contract;

import android.content.Context;

import com.manager.db.XMDevInfo;

public interface SetDevToRouterByQrCodeContract$ISetDevToRouterByQrCodeView {
    Context getContext();

    /**
     * Reports the outcome of the router setup started by the QR code, with the device info.
     */
    void onSetDevTouRouterResult(boolean bIsSuccess, XMDevInfo xmDevInfo);
}
