/*
 * Defines the contract for a Bluetooth Low Energy manager that scans for devices, connects to
 * them, sends Wi-Fi credentials, manages notification subscriptions, sets the MTU and writes raw
 * bytes. Each per-device call identifies the device by its MAC string, and outcomes are reported
 * through an IXMBleManagerListener argument where a call takes one.
 */
package com.manager.bluetooth;

import android.content.Context;

import com.lib.sdk.bean.bluetooth.XMBleInfo;

import java.util.List;

/**
 * setTimeOut returns an IXMBleManager, so it can be chained with other calls; write returns a
 * boolean as well as reporting through its listener.
 */
public interface IXMBleManager {

    /**
     * 设置连接超时时间*/
    public IXMBleManager setTimeOut(int timeout);

    /**
    * 开始扫描
    * */
    void startScan(Context context, IXMBleManagerListener iXMBleManagerListener);

    /**
    * 停止扫描
    * */
    void stopScan();

    /**
    * 连接蓝牙设备
    * */
    void connect(String mac, IXMBleManagerListener iXMBleManagerListener);

    /**获取所有连接过的ble信息*/
    List<XMBleInfo> getAllXMBleInfos();

    /**
    * 连接wifi
    * */
    void connectWiFi(String mac, String wifiName, String pwd
            , String securityMode, IXMBleManagerListener iXMBleManagerListener);


    /**
    * 断开蓝牙设备
    * */
    void disConnect(String mac);

    /**释放ble*/
    void release();

    /**
    * 添加成功后的事件回调
    * */
    void addNotifyManager(String mac, IXMBleManagerListener iXMBleManagerListener);

    /**
     * 去除成功后的事件回调
     * */
    void removeNotifyManager(String mac, IXMBleManagerListener iXMBleManagerListener);

    /**
    * 订阅某个设备的某个事件
    * */
    void notify(String mac, IXMBleManagerListener iXMBleManagerListener);

    /**
    * 取消订阅某个事件
    * */
    void unNotify(String mac, IXMBleManagerListener iXMBleManagerListener);

    /**
    * 设置并改变ble发送数据包字节大小
    **/
    void setMtu(String mac,int len);

    /**写数据到Ble*/
    boolean write(String mac,byte[] buffers, IXMBleManagerListener iXMBleManagerListener);
}
