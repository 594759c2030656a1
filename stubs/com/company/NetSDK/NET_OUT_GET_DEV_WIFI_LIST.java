package com.company.NetSDK;

/** Stand-in (native net SDK struct): the Wi-Fi networks a device sees. */
public class NET_OUT_GET_DEV_WIFI_LIST {
    public int nWlanDevCount;
    public SDKDEV_WLAN_DEVICE_EX[] stuWlanDev = new SDKDEV_WLAN_DEVICE_EX[32];

    public NET_OUT_GET_DEV_WIFI_LIST() {
        for (int i = 0; i < stuWlanDev.length; i++) {
            stuWlanDev[i] = new SDKDEV_WLAN_DEVICE_EX();
        }
    }
}
