/*
 * Joins Wi-Fi networks through WifiManager for Android before Q: createWifiConfig builds a
 * saved-network entry, isExsits finds or clears an existing entry by SSID, and addNetWork saves
 * and enables one. Passing clear to isExsits first makes sure a stale entry is not reused before a
 * new config is added.
 */
package com.dorlavex.yaokansdk.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins Wi-Fi networks through WifiManager (before Android Q).
 */
public class WifiSupport {
    /**
     * Only two kinds: open, or WPA with a pre-shared key.
     */
    public enum WifiCipherType {
        WIFICIPHER_NOPASS,
        WIFICIPHER_WPA
    }

    /**
     * Takes the application context, so an activity context passed in is not held.
     */
    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * WifiManager expects SSID and key quoted: ssid "home" is stored as "\"home\"". The password
     * is ignored for an open network.
     */
    public static WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /**
     * Reuses the config's networkId when it is above 0, otherwise saves it; addNetwork gives -1 on
     * failure, and then enableNetwork is never called. enableNetwork with true turns the other
     * saved networks off so this one is joined.
     */
    public static boolean addNetWork(WifiConfiguration config, Context context) {
        WifiManager manager = wifi(context);
        int id = config.networkId > 0 ? config.networkId : manager.addNetwork(config);
        return id != -1 && manager.enableNetwork(id, true);
    }

    /**
     * Reports the network the phone is on now; NetThread polls this each second.
     */
    public static WifiInfo getConnectedWifiInfo(Context context) {
        return wifi(context).getConnectionInfo();
    }

    /**
     * Looks up without removing anything.
     */
    public static WifiConfiguration isExsits(String ssid, Context context) {
        return isExsits(ssid, context, false);
    }

    /**
     * The saved configuration of the network, or null; with clear the saved one is removed and
     * null is returned, so a new one is made.
     */
    public static WifiConfiguration isExsits(String ssid, Context context, boolean clear) {
        // Saved SSIDs are quoted, so the search quotes ssid the same way before comparing.
        WifiManager manager = wifi(context);
        List<WifiConfiguration> configs = manager.getConfiguredNetworks();
        // A null list from WifiManager counts as no match.
        if (configs == null) return null;
        for (WifiConfiguration config : configs) {
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                if (!clear) return config;
                // Keeps looping after a removal, so every saved entry with this SSID is dropped,
                // and the method returns null.
                manager.removeNetwork(config.networkId);
            }
        }
        return null;
    }
}
