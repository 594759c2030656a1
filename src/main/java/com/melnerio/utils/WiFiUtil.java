/*
 * Returns the access points from the most recent Wi-Fi scan, using the application context's
 * WifiManager. No new scan is started here.
 */
package com.melnerio.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

public class WiFiUtil {

    /**
     * 获取附近的wifi热点列表
     */
    public static List<ScanResult> getWifiList(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getScanResults();
    }
}
