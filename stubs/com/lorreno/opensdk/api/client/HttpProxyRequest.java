package com.lorreno.opensdk.api.client;

/** Stand-in (open-API client library) for its HTTP log switch: the level its requests log at. */
public class HttpProxyRequest {
    static int logLevel = 1;

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
