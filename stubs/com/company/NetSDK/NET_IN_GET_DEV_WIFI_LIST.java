package com.company.NetSDK;

/** Stand-in (native net SDK struct): the device (IP, port) whose visible Wi-Fi networks are asked for. */
public class NET_IN_GET_DEV_WIFI_LIST {
    public byte[] szDevIP = new byte[64];
    public int nPort;
}
