package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

/**
 * Each call reports on one device, even during a batch bind.
 */
public interface BindCallback {

    /**
     * 成功回调
     *
     * @param scanDevice    当前绑定的设备
     * @param bindDeviceVos 绑定的结果
     */
    void onSuccess(WiFiScanDevice scanDevice, BindResult bindDeviceVos);

    /**
     * 绑定失败
     *
     * @param scanDevice 当前绑定的设备
     * @param msg        失败的信息
     */
    void onFailure(WiFiScanDevice scanDevice, String msg);

    /**
     * 绑定异常
     *
     * @param scanDevice 当前绑定的设备
     * @param msg        设备接口的信息
     */
    void onError(WiFiScanDevice scanDevice, String msg);
}
