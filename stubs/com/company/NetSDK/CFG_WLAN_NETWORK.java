package com.company.NetSDK;

/** Stand-in (native net SDK struct): the IP settings of a wireless interface. */
public class CFG_WLAN_NETWORK {
    public byte[][] szDnsServers = new byte[2][40];
}
