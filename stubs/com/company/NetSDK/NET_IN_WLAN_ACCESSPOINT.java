package com.company.NetSDK;

/** Stand-in (native net SDK struct): an access-point query: SSID filter and interface name. */
public class NET_IN_WLAN_ACCESSPOINT {
    public byte[] szSSID = new byte[36];
    public byte[] szName = new byte[32];
}
