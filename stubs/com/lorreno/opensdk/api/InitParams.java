package com.lorreno.opensdk.api;

import android.content.Context;

/** Stand-in (with LCOpenSDK_Api) for the open-API client's init parameters: context, host, app key. */
public class InitParams {
    final Context context;
    final String host;
    final String key;

    public InitParams(Context context, String host, String key) {
        this.context = context;
        this.host = host;
        this.key = key;
    }
}
