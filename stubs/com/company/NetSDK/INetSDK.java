package com.company.NetSDK;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native device net SDK and the devices it reaches on the LAN (port 37777): a
 * device that a test brings up with addDevice (by IP) answers in process. It checks the "admin"
 * login, lists the access points it sees, keeps its "WLan" config (as JSON text in the config
 * buffers) and joins the Wi-Fi it is given. Errors are kept for GetLastError (high bit set):
 * 2 no such device, 100 wrong password, 4 bad handle or data.
 */
public class INetSDK {
    static final int NO_DEVICE = 0x80000002;
    static final int BAD_PASSWORD = 0x80000064;
    static final int BAD_CALL = 0x80000004;
    private static final Gson GSON = new Gson();
    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();
    private static final Map<Long, Device> LOGINS = new ConcurrentHashMap<>();
    private static final AtomicLong HANDLES = new AtomicLong(1);
    private static volatile int lastError;
    private static LOG_SET_PRINT_INFO log;

    /** A device on the LAN: its admin password, the access points it sees and its WLan config. */
    static class Device {
        final String password;
        final List<String> accessPoints = new ArrayList<>();
        CFG_NETAPP_WLAN wlan = new CFG_NETAPP_WLAN();

        Device(String password) {
            this.password = password;
        }
    }

    /** Brings up a device at ip (in its soft-AP mode) that sees the given Wi-Fi networks (WPA2-PSK). */
    public static void addDevice(String ip, String adminPassword, String... accessPoints) {
        Device d = new Device(adminPassword);
        for (String ap : accessPoints) {
            d.accessPoints.add(ap);
        }
        DEVICES.put(ip, d);
    }

    static String text(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    static void copy(String s, byte[] to) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, to, 0, Math.min(b.length, to.length - 1));
    }

    private static boolean fail(int error) {
        lastError = error;
        return false;
    }

    private static Device device(String ip) {
        Device d = DEVICES.get(ip);
        if (d == null) {
            lastError = NO_DEVICE;
        }
        return d;
    }

    public static long LoginWithHighLevelSecurity(NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in,
                                                  NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY out) {
        Device d = device(text(in.szIP));
        if (d == null) {
            return 0;
        }
        if (!"admin".equals(text(in.szUserName)) || !d.password.equals(text(in.szPassword))) {
            lastError = BAD_PASSWORD;
            return 0;
        }
        long handle = HANDLES.getAndIncrement();
        LOGINS.put(handle, d);
        return handle;
    }

    public static boolean Logout(long handle) {
        return LOGINS.remove(handle) != null;
    }

    public static int GetLastError() {
        return lastError;
    }

    public static boolean GetDevWifiListInfo(NET_IN_GET_DEV_WIFI_LIST in, NET_OUT_GET_DEV_WIFI_LIST out, int timeout) {
        Device d = device(text(in.szDevIP));
        if (d == null) {
            return false;
        }
        out.nWlanDevCount = Math.min(d.accessPoints.size(), out.stuWlanDev.length);
        for (int i = 0; i < out.nWlanDevCount; i++) {
            SDKDEV_WLAN_DEVICE_EX ap = out.stuWlanDev[i];
            copy(d.accessPoints.get(i), ap.szSSID);
            ap.byAuthMode = 4;
            ap.byEncrAlgr = 3;
            ap.nRSSIQuality = -40 - 10 * i;
        }
        return true;
    }

    public static boolean SetDevWifiInfo(NET_IN_SET_DEV_WIFI in, NET_OUT_SET_DEV_WIFI out, int timeout) {
        Device d = device(text(in.szDevIP));
        if (d == null) {
            return false;
        }
        String ssid = text(in.szSSID);
        if (!d.accessPoints.contains(ssid)) {
            return fail(BAD_CALL);
        }
        CFG_WLAN_INFO w = d.wlan.stuWlanInfo[0];
        w.szSSID = in.szSSID.clone();
        w.szKeys[0] = (in.nEncryption >= 4 && in.nEncryption <= 12 ? in.szWPAKeys : in.szKeys[0]).clone();
        w.nEncryption = in.nEncryption;
        w.bEnable = true;
        w.bConnectEnable = in.nConnectedFlag == 1;
        return true;
    }

    public static boolean GetNewDevConfig(long handle, String command, int channel, char[] buffer, int size,
                                          Integer error, int timeout) {
        Device d = LOGINS.get(handle);
        if (d == null || !"WLan".equals(command)) {
            return fail(BAD_CALL);
        }
        char[] json = GSON.toJson(d.wlan).toCharArray();
        if (json.length >= Math.min(size, buffer.length)) {
            return fail(BAD_CALL);
        }
        System.arraycopy(json, 0, buffer, 0, json.length);
        buffer[json.length] = 0;
        return true;
    }

    /** Parses config text into the struct given (a CFG_NETAPP_WLAN for "WLan"). */
    public static boolean ParseData(String command, char[] buffer, Object struct, Object reserved) {
        if (!"WLan".equals(command) || !(struct instanceof CFG_NETAPP_WLAN)) {
            return fail(BAD_CALL);
        }
        CFG_NETAPP_WLAN parsed = GSON.fromJson(config(buffer), CFG_NETAPP_WLAN.class);
        ((CFG_NETAPP_WLAN) struct).nNum = parsed.nNum;
        ((CFG_NETAPP_WLAN) struct).stuWlanInfo = parsed.stuWlanInfo;
        return true;
    }

    private static String config(char[] buffer) {
        int n = 0;
        while (n < buffer.length && buffer[n] != 0) {
            n++;
        }
        return new String(buffer, 0, n);
    }

    /** Packs the struct given into config text. */
    public static boolean PacketData(String command, Object struct, char[] buffer, int size) {
        char[] json = GSON.toJson(struct).toCharArray();
        if (!"WLan".equals(command) || json.length >= Math.min(size, buffer.length)) {
            return fail(BAD_CALL);
        }
        System.arraycopy(json, 0, buffer, 0, json.length);
        buffer[json.length] = 0;
        return true;
    }

    /** Sets the config; a WLan config makes the device join the network of its first interface. */
    public static boolean SetNewDevConfig(long handle, String command, int channel, char[] buffer, long size,
                                          Integer error, Integer restart, int timeout) {
        Device d = LOGINS.get(handle);
        if (d == null || !"WLan".equals(command)) {
            return fail(BAD_CALL);
        }
        CFG_NETAPP_WLAN wlan = GSON.fromJson(config(buffer), CFG_NETAPP_WLAN.class);
        if (!d.accessPoints.contains(text(wlan.stuWlanInfo[0].szSSID))) {
            return fail(BAD_CALL);
        }
        d.wlan = wlan;
        return true;
    }

    /** The device's product definition: it scans and configures Wi-Fi the v3 way. */
    public static boolean QueryProductionDefinition(long handle, SDK_PRODUCTION_DEFNITION out, int timeout) {
        if (!LOGINS.containsKey(handle)) {
            return fail(BAD_CALL);
        }
        out.emWlanScanAndConfig = 2;
        return true;
    }

    /** Type 88: the Wi-Fi networks the device sees, into the SDKDEV_WLAN_DEVICE_LIST_EX in configs[0]. */
    public static boolean GetDevConfig(long handle, int type, int channel, Object[] configs, Integer retLen,
                                       int timeout) {
        Device d = LOGINS.get(handle);
        if (d == null || type != 88 || !(configs[0] instanceof SDKDEV_WLAN_DEVICE_LIST_EX)) {
            return fail(BAD_CALL);
        }
        SDKDEV_WLAN_DEVICE_LIST_EX list = (SDKDEV_WLAN_DEVICE_LIST_EX) configs[0];
        NET_OUT_GET_DEV_WIFI_LIST seen = new NET_OUT_GET_DEV_WIFI_LIST();
        NET_IN_GET_DEV_WIFI_LIST in = new NET_IN_GET_DEV_WIFI_LIST();
        for (Map.Entry<String, Device> e : DEVICES.entrySet()) {
            if (e.getValue() == d) {
                copy(e.getKey(), in.szDevIP);
            }
        }
        GetDevWifiListInfo(in, seen, timeout);
        list.bWlanDevCount = (byte) seen.nWlanDevCount;
        list.lstWlanDev = seen.stuWlanDev;
        return true;
    }

    /** Type 69: the device's network interfaces (its wireless one is "wlan0"). */
    public static boolean QueryDevStateEx(long handle, int type, Object[] infos, int timeout, Integer retLen) {
        if (!LOGINS.containsKey(handle) || type != 69) {
            return fail(BAD_CALL);
        }
        copy("eth0", ((SDKDEV_NETINTERFACE_INFO) infos[0]).szName);
        copy("wlan0", ((SDKDEV_NETINTERFACE_INFO) infos[1]).szName);
        return true;
    }

    /** Type 25: the access points the device sees. */
    public static boolean QueryDevInfo(long handle, int type, Object in, Object out, Object reserved, int timeout) {
        Device d = LOGINS.get(handle);
        if (d == null || type != 25 || !(out instanceof NET_OUT_WLAN_ACCESSPOINT)) {
            return fail(BAD_CALL);
        }
        NET_OUT_WLAN_ACCESSPOINT aps = (NET_OUT_WLAN_ACCESSPOINT) out;
        aps.nCount = Math.min(d.accessPoints.size(), aps.stuInfo.length);
        for (int i = 0; i < aps.nCount; i++) {
            copy(d.accessPoints.get(i), aps.stuInfo[i].szSSID);
            aps.stuInfo[i].nAuthMode = 4;
            aps.stuInfo[i].nEncrAlgr = 3;
            aps.stuInfo[i].nStrength = 90 - 10 * i;
        }
        return true;
    }

    public static boolean LogOpen(LOG_SET_PRINT_INFO info) {
        log = info;
        return true;
    }

    public static void LogClose() {
        log = null;
    }
}
