/*
 * Wraps the Wi-Fi and connectivity lookups used during configuration. It reads the current SSID,
 * checks whether a Network uses Wi-Fi transport, unregisters a network callback, and recognises a
 * device's soft-AP by its name. The WifiManager is fetched once in the constructor from the
 * application context. The config parameters supply the expected soft-AP name and product id.
 */
package app.config.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigParam;

public class WifiConnectionHelper {

    public Context context;

    public WifiManager wifiManager;

    public WiFiConfigParam configParam;

    public ApScanner scanner;

    public WifiConnectionHelper(Context context, WiFiConfigParam configParam) {

        this.context = context;
        this.configParam = configParam;

        this.wifiManager = getWifiManager(context);

        scanner = new ApScanner(context);
    }

    public final WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public String getCurrentSsid() {
        // Without a WifiManager the result is an empty string; a null from getSSID is returned
        // unchanged.
        String ssid = "";

        if (this.wifiManager != null) {
            WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
            }
            // Surrounding double quotes are stripped, so "\"Home\"" becomes Home; an unquoted
            // value is left as it is.
            if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }

        return ssid;
    }

    public void unregisterNetwork(ConnectivityManager.NetworkCallback networkCallback) {
        // Network callbacks need API 21, so older devices skip this step. A failure to unregister
        // is swallowed.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null && networkCallback != null) {
                    cm.unregisterNetworkCallback(networkCallback);
                }
            } catch (Exception e) {
                String message = "unregisterNetworkCallback e: " + e;
            }
        }
    }

    public boolean isWifiTransport(Network network) {
        boolean find = false;

        ConnectivityManager cm = (ConnectivityManager) (context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        if (cm != null) {
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            // Wi-Fi Aware transport also counts as Wi-Fi; null capabilities give false.
            if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE))) {
                find = true;
            }
            network.toString();
        }

        return find;
    }

    /**
     * 是否是SoftAp ssid名称
     */
    public boolean isSoftApSsid(String ssid) {

        String apSsid = configParam != null ? configParam.getSoftApName() : "";
        // An exact match with the configured soft-AP name is accepted first. An empty configured
        // name skips this check.
        if (!TextUtils.isEmpty(apSsid) && apSsid.equals(ssid)) {
            return true;
        }

        boolean ret = false;
        // Names made of JYAP, an 8-byte device id and a 6-byte product id are checked next. For
        // JYAP12345678ABCDEF, the bytes ABCDEF are compared with the product UUID.
        if (ssid != null && ssid.startsWith("JYAP")) {
            try {
                String temp = ssid.substring(4);
                byte[] bytes = temp.getBytes();
                byte[] devieIdBytes = new byte[8];
                byte[] proBytes = new byte[6];
                // A suffix shorter than 14 bytes makes arraycopy throw; the exception is caught,
                // so the name is rejected.
                System.arraycopy(bytes, 0, devieIdBytes, 0, devieIdBytes.length);
                System.arraycopy(bytes, 8, proBytes, 0, proBytes.length);
                String proStr = new String(proBytes, "UTF-8");
                ret = proStr.equals(this.configParam.getProductUuid());
                String deviceId = new String(devieIdBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

}
