package com.xm.activity.device.router.contract;

import android.graphics.Bitmap;

public interface  SetDevToRouterByQrCodeContract$ISetDevToRouterByQrCodePresenter {
    /**
     * Returns the QR code image, or null when it could not be built.
     */
    public abstract Bitmap startSetDevToRouterByQrCode();

    public abstract void stopSetDevToRouterByQrCode();
}
