package com.jd.smartcloudmobilesdk.confignet.wifi;

/**
 * Callbacks for the soft-AP provisioning flow, in addition to scan results.
 */
public interface WiFiConfigCallback extends WiFiScanCallback {
    /**
     * 手机连接设备热点
     * @param networkState 是否连接上
     * @param ssid 网络名
     */
    void onConnectAp(boolean networkState, String ssid);

    /**
     * 配网失败
     * @param msg 失败原因
     */
    void onConfigFailed(String msg);

    /**
     * 设备绑定
     * @param deviceId 设备
     * @param productUuid 产品id
     */
    void onConfigBind(String deviceId, String productUuid, int code);
}
