package com.company.NetSDK;

/** Stand-in (native net SDK struct): the Wi-Fi a device (by IP) is to join: SSID, keys, encryption. */
public class NET_IN_SET_DEV_WIFI {
    public byte[] szDevIP = new byte[64];
    public int nPort;
    public byte[] szSSID = new byte[36];
    public byte[] szWPAKeys = new byte[128];
    public byte[][] szKeys = new byte[4][32];
    public int nEncryption;
    public int nConnectedFlag;
}
