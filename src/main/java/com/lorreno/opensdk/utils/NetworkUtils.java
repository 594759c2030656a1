package com.lorreno.opensdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Whether the phone is online, and may use Bluetooth (scan and connect). */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtil.isConnected(context);
    }

    public static boolean hasBluetoothPermission(Context context) {
        String[] needed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[] {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[] {Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION};
        for (String p : needed) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
