/*
 * Joins a Wi-Fi network on Android Q and later by asking ConnectivityManager for a network
 * matching an SSID and passphrase. When the network comes up, the whole process is bound to it and
 * Yaokan is told of success; if it never does, Yaokan is told of failure. One request is kept at a
 * time: a new request first releases the last.
 */
package com.dorlavex.yaokansdk.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import com.dorlavex.yaokansdk.manager.Yaokan;

/**
 * Joins a Wi-Fi network on Android Q and later through a network request, and reports the
 * outcome to the SDK.
 */
public class EasyWifi {
    private final ConnectivityManager connectivity;
    /**
     * The pending request's callback, or null when none is held; unregisterNetworkCallback clears
     * it.
     */
    private ConnectivityManager.NetworkCallback callback;

    public interface WifiConnectCallback {
        void onSuccess(Network network);

        void onFailure();
    }

    private EasyWifi(Application app) {
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Each call builds a new instance, each with its own pending callback.
     */
    public static EasyWifi initialize(Application app) {
        return new EasyWifi(app);
    }

    /**
     * Does nothing below Android Q, where WifiSupport joins networks instead.
     */
    public void connectWifi2(WifiConfiguration config, String password) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        // Releases the earlier request first, so only one callback is registered at a time.
        unregisterNetworkCallback();
        // Strips the quotes WifiSupport.createWifiConfig puts round the SSID, so the specifier
        // gets the bare name.
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(config.SSID.replace("\"", ""));
        // An empty or null password leaves the network open, with no passphrase set.
        if (!TextUtils.isEmpty(password)) specifier.setWpa2Passphrase(password);
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier.build())
                .build();
        // Yaokan is the WifiConnectCallback that receives the outcome.
        final WifiConnectCallback listener = Yaokan.instance();
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Binds the whole process to the new network, so later sockets use it even if it
                // has no internet.
                connectivity.bindProcessToNetwork(network);
                listener.onSuccess(network);
            }

            @Override
            public void onUnavailable() {
                listener.onFailure();
            }
        };
        // The callback stays registered after it fires until unregisterNetworkCallback or the next
        // connectWifi2 releases it.
        connectivity.requestNetwork(request, callback);
    }

    /**
     * Can be called any number of times; with no callback held it returns at once.
     */
    public void unregisterNetworkCallback() {
        if (callback == null) return;
        try {
            connectivity.unregisterNetworkCallback(callback);
        } catch (IllegalArgumentException e) {
            // already released
        }
        // Cleared even when the system had already dropped the callback, so the next call returns
        // early.
        callback = null;
    }
}
