package com.xm.activity.device.router.contract;

import android.content.Context;
import android.graphics.Bitmap;

import com.manager.db.XMDevInfo;

public interface SetDevToRouterByQrCodeContract {
    interface ISetDevToRouterByQrCodePresenter {
        /**
         * Returns the QR code image, or null when it could not be built.
         */
        public abstract Bitmap startSetDevToRouterByQrCode();

        public abstract void stopSetDevToRouterByQrCode();
    }

    interface ISetDevToRouterByQrCodeView {
        Context getContext();

        /**
         * Reports the outcome of the router setup started by the QR code, with the device info.
         */
        void onSetDevTouRouterResult(boolean bIsSuccess, XMDevInfo xmDevInfo);
    }
}
