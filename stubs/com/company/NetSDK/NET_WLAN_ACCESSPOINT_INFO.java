package com.company.NetSDK;

/** Stand-in (native net SDK struct): one access point: SSID, strength, authentication and cipher. */
public class NET_WLAN_ACCESSPOINT_INFO {
    public byte[] szSSID = new byte[36];
    public int nStrength;
    public int nAuthMode;
    public int nEncrAlgr;
}
