/*
 * Holds two static, mutable flags that are read across the SDK, so a change at run time applies to
 * every later read.
 */
package com.jd.smartcloudmobilesdk.utils;

/**
 * SDK-wide settings: the server environment chosen by JDSmartSDK.setServer, and whether the app is
 * an inner build whose app key needs no validation.
 */
public class Constant {
    /** 0 formal, 1 test; JDSmartSDK.setServer writes it. */
    public static int SERVER_ADDRESS = 0;
    public static boolean IS_INNER = false;
}
