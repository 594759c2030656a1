/*
 * Fixed-layout network record. Name, MAC, serial, random credentials and pid are byte buffers, and
 * the host IP is a CONFIG_IPAddress whose getIp gives dotted text.
 */
package com.lib.sdk.struct;

/** Network record of a device found on the LAN or joined to a router. */
public class SDK_CONFIG_NET_COMMON_V2 {
    public byte[] st_00_HostName = new byte[64];
    public CONFIG_IPAddress st_01_HostIP = new CONFIG_IPAddress();
    public int st_05_TCPPort;
    public byte[] st_13_sMac = new byte[64];
    public byte[] st_14_sSn = new byte[64];
    public int st_15_DeviceType;
    public byte[] st_18_sRandomUser = new byte[32];
    public byte[] st_19_sRandomPwd = new byte[32];
    public byte[] st_20_sPid = new byte[32];
}
