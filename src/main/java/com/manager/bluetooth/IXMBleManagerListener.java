/*
 * Provides callback hooks for BLE manager results, most keyed by device MAC with an integer state
 * or status code.
 */
package com.manager.bluetooth;

import com.lib.sdk.bean.bluetooth.XMBleData;
import com.lib.sdk.bean.bluetooth.XMBleInfo;

/**
 * Every method has an empty body, so subclasses override only the callbacks they need.
 */
public class IXMBleManagerListener {

    /**扫描到Ble设备时的回调*/
    public void onBleScanResult(XMBleInfo xmBleInfo){}

    /**连接蓝牙成功的回调*/
    public void onConnectBleResult(String mac,int state){}

    /**连接WiFi成功的回调*/
    public void onConnectWiFiResult(String mac,int state){}

    /**订阅Ble通知回调*/
    public void onResponseResult(String mac,int state){}

    /**订阅Ble事件回调*/
    public void onResponse(String mac, XMBleData xmBleData, int statusCode){}

    /**写数据回调*/
    public void onWriteBleResult(String mac,int state){}

}
