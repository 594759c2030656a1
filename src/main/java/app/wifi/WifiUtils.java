/*
 * Keeps process-wide static Wi-Fi and app state, and offers helpers to read package info through
 * the SDK context, read the wlan0 hardware address and test an SSID's dashed form. The fields are
 * unsynchronized except in macListener, which stores a fetched MAC, sets connected and wakes
 * threads waiting on it.
 */
package app.wifi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class WifiUtils {
    public static int status = -1;
    public static String ssid;
    public static String bssid;
    public static String token;
    public static String ipAddress;
    public static String deviceName;
    public static String deviceMac;

    public static String appSignature;
    public static String appDigest;
    public static String packageName;
    public static int versionCode = -1;
    public static String versionName;
    public static String appName;
    public static String deviceUUID;

    public static String macAddress = null;
    public static boolean connected = false;

    /**
     * info is passed as the PackageManager flags; the result is null when the SDK has no context
     * or the lookup throws.
     */
    public static PackageInfo getPackageInfo2(int info) {
        PackageInfo localPackageInfo = null;
        try {
            Context context = JDSmartSDK.getInstance().getContext();
            if (context != null) {
                String str = context.getPackageName();
                localPackageInfo = context.getPackageManager().getPackageInfo(str, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localPackageInfo;
    }

    /**
     * Interfaces with no hardware address are skipped; bytes 0x0A, 0xFF become "0A:FF". Returns
     * null unless an interface named wlan0 has an address.
     */
    public static String getWlanMacAddress() throws SocketException {
        Enumeration localEnumeration = null;
        String localInetAddress = null;
        localEnumeration = NetworkInterface.getNetworkInterfaces();
        while (localEnumeration.hasMoreElements()) {
            NetworkInterface wlan0 = (NetworkInterface) localEnumeration.nextElement();
            byte[] mac = wlan0.getHardwareAddress();
            if (mac != null && mac.length != 0) {
                StringBuilder buf = new StringBuilder();
                for (byte b : mac) buf.append(String.format("%02X:", b)); // 注意这里是大写字母X,  这里就是每次转一个byte为Hex
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1); // 去掉最后一个:号

                String macResult = buf.toString();
                // A non-empty address always yields a non-empty string, so the first wlan0 found
                // ends the loop.
                if (wlan0.getName().equals("wlan0")) {
                    if (!TextUtils.isEmpty(macResult)) {
                        localInetAddress = macResult;
                        break;
                    }
                    localInetAddress = macResult;
                }
            }
        }
        return localInetAddress;
    }


    /**
     * "abc-12" and "-x" give true; "abc", "abc-" and "a--b" give false, since split drops trailing
     * empty pieces.
     */
    public static boolean hasSecondSegment(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        } else {
            String[] strings = ssid.split("-");
            return strings != null && strings.length > 1 && !TextUtils.isEmpty(strings[1]);
        }
    }

    public interface MacCallback {
        void onMac(String mac);
    }

    public static boolean setConnected(boolean b) {
        connected = b;
        return connected;
    }

    public static final MacCallback macListener = new MacCallback() {
        @Override
        public void onMac(String mac) {
            // Locks the listener object itself, so a waiter must synchronize and wait on
            // macListener to be woken.
            synchronized (this) {
                setConnected(true);
                macAddress = mac;
                notifyAll();
            }
        }
    };

}
