package com.company.NetSDK;

/** Stand-in (native net SDK struct): a device's product definition: 2 = it scans and configures Wi-Fi the v3 way. */
public class SDK_PRODUCTION_DEFNITION {
    public int emWlanScanAndConfig;
}
