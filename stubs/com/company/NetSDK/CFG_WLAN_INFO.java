package com.company.NetSDK;

/** Stand-in (native net SDK struct): one wireless interface of the WLan config: its network, keys and switches. */
public class CFG_WLAN_INFO {
    public byte[] szWlanName = new byte[32];
    public byte[] szSSID = new byte[36];
    public byte[][] szKeys = new byte[4][32];
    public int nEncryption;
    public int nKeyID;
    public boolean bEnable;
    public boolean bConnectEnable;
    public boolean bKeyFlag;
    public boolean bLinkEnable;
    public CFG_WLAN_NETWORK stuNetwork = new CFG_WLAN_NETWORK();
}
