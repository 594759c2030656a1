package com.lorreno.opensdk.api;

/** Stand-in (open-API client library): the host the client talks to, as LCOpenSDK_Api keeps it. */
public class LCOpenSDK_Api_Impl {
    public static String getHost() {
        return LCOpenSDK_Api.getHost();
    }
}
