package com.lorreno.opensdk.api.client;

import android.content.Context;

/** Stand-in (open-API client library) for the client's environment: the app context and version info. */
public class ClientEnvironment {
    private static Context context;
    private static String version = "";

    public static void init() {
    }

    public static void setVersionInfo(String apiVersion, String sdkVersion, String protocolVersion) {
        version = sdkVersion;
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
