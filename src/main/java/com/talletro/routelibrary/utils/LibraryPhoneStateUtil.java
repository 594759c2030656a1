/*
 * Both network checks look only at the active network through activeNetwork. They report
 * connection state, not whether any server is reachable.
 */
package com.talletro.routelibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Program : LibraryPhoneStateUtil
 * Description : 手机网络状态与应用版本
 */
public class LibraryPhoneStateUtil {

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static boolean hasInternet(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        // False when another network, such as mobile data, is the active one, even if Wi-Fi is
        // also joined.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active, and both checks then return
        // false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
