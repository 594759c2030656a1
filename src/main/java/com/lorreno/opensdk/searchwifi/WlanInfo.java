/*
 * Plain holder of one scanned network, filled through setters and read through getters. No setter
 * checks or links the fields, so wlanEncry is stored independently of wlanAuthMode and
 * wlanEncrAlgr, and whoever fills them keeps them consistent.
 */
package com.lorreno.opensdk.searchwifi;

/** A Wi-Fi network a device sees: SSID, signal quality, encryption code and how it was read. */
public class WlanInfo {
    /**
     * Starts as "" rather than null.
     */
    private String wlanSSID = "";
    private int wlanQuality;
    private int wlanEncry;
    private int wlanAuthMode;
    private int wlanEncrAlgr;

    public String getWlanSSID() { return wlanSSID; }
    public void setWlanSSID(String wlanSSID) { this.wlanSSID = wlanSSID; }
    public int getWlanQuality() { return wlanQuality; }
    public void setWlanQuality(int wlanQuality) { this.wlanQuality = wlanQuality; }
    public int getWlanEncry() { return wlanEncry; }
    public void setWlanEncry(int wlanEncry) { this.wlanEncry = wlanEncry; }
    public int getWlanAuthMode() { return wlanAuthMode; }
    public void setWlanAuthMode(int wlanAuthMode) { this.wlanAuthMode = wlanAuthMode; }
    public int getWlanEncrAlgr() { return wlanEncrAlgr; }
    public void setWlanEncrAlgr(int wlanEncrAlgr) { this.wlanEncrAlgr = wlanEncrAlgr; }

    @Override
    public String toString() {
        // Example: SSID "home", quality 80 and code 12 give "home (80, encryption 12)".
        return wlanSSID + " (" + wlanQuality + ", encryption " + wlanEncry + ")";
    }
}
