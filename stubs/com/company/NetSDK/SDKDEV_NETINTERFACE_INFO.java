package com.company.NetSDK;

/** Stand-in (native net SDK struct): one network interface of a device. */
public class SDKDEV_NETINTERFACE_INFO {
    public byte[] szName = new byte[64];
}
