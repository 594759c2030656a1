/*
 * Singleton that reads network state through ClientEnvironment's context. With no context it
 * reports no network and an empty type instead of failing.
 */
package com.lorreno.opensdk.data;

import android.content.Context;
import android.os.Build;

import com.lorreno.opensdk.api.client.ClientEnvironment;
import com.lorreno.opensdk.utils.NetWorkUtil;

/** The phone's network as the reports take it: up or not, its type, and the system version. */
public class InternetUtil {
    private static final InternetUtil INSTANCE = new InternetUtil();

    public static InternetUtil getInstance() {
        return INSTANCE;
    }

    public boolean isNetworkAvailable() {
        Context context = ClientEnvironment.getContext();
        return context != null && NetWorkUtil.isConnected(context);
    }

    public String getClientNetworkType() {
        Context context = ClientEnvironment.getContext();
        // The type is whatever NetWorkUtil returns, turned into text.
        return context == null ? "" : String.valueOf(NetWorkUtil.getNetworkType(context));
    }

    public String getMobileVersion() {
        // Joins the fixed prefix with the OS release string.
        return "Android " + Build.VERSION.RELEASE;
    }
}
