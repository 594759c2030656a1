package com.company.NetSDK;

/** Stand-in (native net SDK struct): the answer of setting a device's Wi-Fi. */
public class NET_OUT_SET_DEV_WIFI {
}
