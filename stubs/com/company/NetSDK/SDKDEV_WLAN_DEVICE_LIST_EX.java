package com.company.NetSDK;

/** Stand-in (native net SDK struct): the Wi-Fi networks a device sees (older query). */
public class SDKDEV_WLAN_DEVICE_LIST_EX {
    public byte bWlanDevCount;
    public SDKDEV_WLAN_DEVICE_EX[] lstWlanDev = new SDKDEV_WLAN_DEVICE_EX[32];

    public SDKDEV_WLAN_DEVICE_LIST_EX() {
        for (int i = 0; i < lstWlanDev.length; i++) {
            lstWlanDev[i] = new SDKDEV_WLAN_DEVICE_EX();
        }
    }
}
