package com.lorreno.opensdk.bluetooth;

import android.content.Context;
import android.os.Handler;

/**
 * 蓝牙配网库
 *
 */
public class LCOpenSDK_BluetoothConfig {
    private static final String TAG = "LCOpenSDK_BluetoothConfig";
    /**
     * One helper is shared across calls and lives until stop clears it.
     */
    private static BluetoothHelper bluetoothHelper;

    /**
     * 开始配置wifi或者配置wifi和token
     * @param context   context
     * @param ssid  wifi名称
     * @param password 密码
     * @param newToken 新的Token
     * @param uuid 标识符
     * @param handler 回调
     */
    public static synchronized void startBleConfig(Context context, String ssid, String password, String newToken, String uuid, Handler handler) {
        if (null == bluetoothHelper) {
            bluetoothHelper = new BluetoothHelper();
        }

        // A second start call before stop reuses the same helper rather than creating a new scan
        // helper.
        bluetoothHelper.startScan(context, ssid, password, newToken, uuid, handler);
    }

    /**
     * 停止配网
     */
    public static void stop() {
        if (null != bluetoothHelper) {
            bluetoothHelper.stop();
            bluetoothHelper = null;
        }
    }
}
