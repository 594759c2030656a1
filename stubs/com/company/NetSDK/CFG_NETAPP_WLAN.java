package com.company.NetSDK;

/** Stand-in (native net SDK struct): the WLan config: the device's wireless interfaces. */
public class CFG_NETAPP_WLAN {
    public int nNum;
    public CFG_WLAN_INFO[] stuWlanInfo = new CFG_WLAN_INFO[8];

    public CFG_NETAPP_WLAN() {
        for (int i = 0; i < stuWlanInfo.length; i++) {
            stuWlanInfo[i] = new CFG_WLAN_INFO();
        }
    }
}
