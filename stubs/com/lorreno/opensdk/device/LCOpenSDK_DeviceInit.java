package com.lorreno.opensdk.device;

/**
 * Stand-in for the SDK's native LAN device-init module (device search and init over the net
 * SDK); the app only makes sure it exists.
 */
public class LCOpenSDK_DeviceInit {
    private static final LCOpenSDK_DeviceInit INSTANCE = new LCOpenSDK_DeviceInit();

    public static LCOpenSDK_DeviceInit getInstance() {
        return INSTANCE;
    }
}
