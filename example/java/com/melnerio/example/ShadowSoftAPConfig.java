/*
 * Replaces SoftAPConfig's native entry points, so a SoftAP setup runs through INetSDK.
 * startSoftAPConfig reads the gateway from the WifiManager, logs in there, sends the Wi-Fi
 * settings, logs out, and reports once to the listener. The listener is one static slot shared by
 * all callers; setListener must run first for a report to be heard, and a later call replaces it.
 * openLog and closeLog only return 0.
 */
package com.melnerio.example;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_IN_SET_DEV_WIFI;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_SET_DEV_WIFI;
import com.lorreno.common.softap.SoftAPConfig;
import com.lorreno.common.softap.SoftAPListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native side of the LC SDK's SoftAP config (SoftAPConfig's JNI methods, which
 * have no library on the JVM host). The phone is on the device's hotspot, so the device is the LAN
 * device of the net SDK stand-in (INetSDK) at the Wi-Fi's gateway: it logs in there as admin with
 * the device password and sets the Wi-Fi given, telling the listener set (a SoftAPListener) the
 * status or the error. Returns 0, or the net SDK's error number.
 */
@Implements(SoftAPConfig.class)
public class ShadowSoftAPConfig {
    /**
     * Null when the last object set was not a SoftAPListener, and then no report is made.
     */
    private static SoftAPListener listener;

    @Implementation
    protected static int setListener(Object r) {
        listener = r instanceof SoftAPListener ? (SoftAPListener) r : null;
        return 0;
    }

    /** The SDK hands it the Wi-Fi's name and password, the device id and the device password. */
    @Implementation
    protected static int startSoftAPConfig(String ssid, String passwd, String deviceId, String devicePwd,
                                           boolean isTryToggle, int timeout) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Formats the DHCP info's integer gateway as a dotted address, which is used both to log
        // in and as the device address.
        String ip = Formatter.formatIpAddress(wifi.getDhcpInfo().gateway);
        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY login = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        copy(ip, login.szIP);
        copy("admin", login.szUserName);
        copy(devicePwd, login.szPassword);
        long handle = INetSDK.LoginWithHighLevelSecurity(login, new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY());
        NET_IN_SET_DEV_WIFI set = new NET_IN_SET_DEV_WIFI();
        copy(ip, set.szDevIP);
        copy(ssid, set.szSSID);
        copy(passwd, set.szWPAKeys);
        set.nEncryption = 11;
        set.nConnectedFlag = 1;
        // SetDevWifiInfo is only called after a nonzero login handle. A zero handle fails at once.
        // isTryToggle is ignored.
        boolean done = handle != 0 && INetSDK.SetDevWifiInfo(set, new NET_OUT_SET_DEV_WIFI(), timeout);
        // Masking keeps the low 31 bits, so the returned code is never negative. For example,
        // 0x80000005 becomes 5.
        int code = done ? 0 : INetSDK.GetLastError() & 0x7fffffff;
        // Logout runs in every case, with handle 0 after a failed login.
        INetSDK.Logout(handle);
        // Success reports status 0. Failure reports the code with a message naming the device id
        // and the gateway.
        if (listener != null && done) {
            listener.softApConfigWifiStatus(code);
        } else if (listener != null) {
            listener.softApConfigWifiErrorCode(code, "device " + deviceId + " at " + ip + " not configured");
        }
        return code;
    }

    @Implementation
    protected static int openLog() {
        return 0;
    }

    @Implementation
    protected static int closeLog() {
        return 0;
    }

    private static void copy(String s, byte[] to) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        // At most length-1 bytes are copied, so the last byte keeps its value, zero in a new
        // array, and ends the string. Longer text is cut: "admin" in a 4-byte field becomes "adm".
        System.arraycopy(b, 0, to, 0, Math.min(b.length, to.length - 1));
    }
}
