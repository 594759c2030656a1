package com.company.NetSDK;

/** Stand-in (native net SDK struct): the access points a device sees. */
public class NET_OUT_WLAN_ACCESSPOINT {
    public int nCount;
    public NET_WLAN_ACCESSPOINT_INFO[] stuInfo = new NET_WLAN_ACCESSPOINT_INFO[64];

    public NET_OUT_WLAN_ACCESSPOINT() {
        for (int i = 0; i < stuInfo.length; i++) {
            stuInfo[i] = new NET_WLAN_ACCESSPOINT_INFO();
        }
    }
}
