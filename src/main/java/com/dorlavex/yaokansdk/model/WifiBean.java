/*
 * Holds the network name that a WiFiStatus message carries.
 */
package com.dorlavex.yaokansdk.model;

/**
 * The Wi-Fi network a status message is about.
 */
public class WifiBean {
    private String wifiName;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
}
