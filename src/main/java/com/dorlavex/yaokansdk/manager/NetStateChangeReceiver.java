/*
 * Watches connectivity and Wi-Fi broadcasts through a single receiver instance and turns them into
 * SDK callbacks. Connectivity changes go to registered observers, but only when the network type
 * differs from the last one seen. Wi-Fi connected events are reported through onBBC as WiFiStatus.
 * registerReceiver must be called on a context before any broadcast arrives. Observers live in a
 * list on that same singleton, so registration and notification share state.
 */
package com.dorlavex.yaokansdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.melnerio.NetStateChangeObserver;
import com.lorreno.opensdk.utils.NetWorkUtil.NetworkType;
import com.dorlavex.yaokansdk.model.WifiBean;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yaokansdk.utils.Logger;
import com.lorreno.opensdk.utils.NetWorkUtil;
import com.dorlavex.yaokansdk.utils.WifiSupport;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {

    private NetworkType mType;

    public NetStateChangeReceiver() {
        // Seeds mType with the current type, so a first broadcast reporting that same type is not
        // passed on. The SDK singleton must already hold its app when the holder class is first
        // touched.
        mType = NetWorkUtil.getNetworkType(Yaokan.instance().getApp());
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        WifiBean wifiBean = new WifiBean();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            notifyObservers(NetWorkUtil.getNetworkType(context));
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            Logger.d(Yaokan.TAG, "--NetworkInfo--"
                    + info.toString());
            if (NetworkInfo.State.DISCONNECTED == info.getState()) {//wifi没连接上
                Logger.d(Yaokan.TAG, "wifi没连接上");
            } else if (NetworkInfo.State.CONNECTED == info.getState()) {//wifi连接上了
                WifiInfo wifiInfo = WifiSupport.getConnectedWifiInfo(context);
                if (wifiInfo != null) {
                    Logger.d(Yaokan.TAG, "wifi连接上了" + wifiInfo.getSSID());
                    // An SSID containing "YKK-" reports code 0 with the BSSID stored in wifiBean.
                    // Any other SSID reports code 3 with the SSID as text, but only while
                    // isApConfig is set; otherwise nothing is sent.
                    if (Yaokan.instance() != null && wifiInfo.getSSID().contains("YKK-")) {
                        wifiBean.setWifiName(wifiInfo.getBSSID());
                        Yaokan.instance().onBBC(MsgType.WiFiStatus, new YkMessage(0, "", wifiBean), null);
                    } else if (Yaokan.instance() != null && !wifiInfo.getSSID().contains("YKK-") && Yaokan.instance().isApConfig) {
                        Yaokan.instance().onBBC(MsgType.WiFiStatus, new YkMessage(3, wifiInfo.getSSID(), wifiBean), null);
                    }

                }
            } else if (NetworkInfo.State.CONNECTING == info.getState()) {//正在连接
                WifiInfo wifiInfo = WifiSupport.getConnectedWifiInfo(context);
                if (wifiInfo != null) {
                    Logger.d(Yaokan.TAG, "wifi正在连接" + wifiInfo.getSSID());
                }
            }
        }
    }


    /**
     * registerReceiver
     *
     * @param app Application
     */
    public static void registerReceiver(Context app) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // The same singleton is registered and unregistered, so unRegisterReceiver undoes this
        // call. Unregistering without a prior registration makes the platform throw
        // IllegalArgumentException.
        app.registerReceiver(InstanceHolder.INSTANCE, intentFilter);
    }

    public static void unRegisterReceiver(Context app) {
        app.unregisterReceiver(InstanceHolder.INSTANCE);
    }

    /**
     * registerObserver
     *
     * @param observer NetStateChangeObserver
     */
    public static void registerObserver(NetStateChangeObserver observer) {
        if (observer == null) return;
        // The contains check keeps each observer in the list at most once, so registering twice
        // still gives one callback per change.
        if (!InstanceHolder.INSTANCE.mObservers.contains(observer)) {
            InstanceHolder.INSTANCE.mObservers.add(observer);
        }
    }

    /**
     * unregisterObserver
     *
     * @param observer NetStateChangeObserver
     */
    public static void unRegisterObserver(NetStateChangeObserver observer) {
        if (observer == null) return;
        if (InstanceHolder.INSTANCE.mObservers == null) return;
        InstanceHolder.INSTANCE.mObservers.remove(observer);
    }

    /**
     * notifyObservers
     */
    private void notifyObservers(NetworkType networkType) {
        // An unchanged type is dropped, so a second NETWORK_NO right after the first triggers
        // nothing. NETWORK_NO calls onNetDisconnected, and any other type calls onNetConnected
        // with that type.
        if (mType == networkType) {
            return;
        }
        mType = networkType;
        if (networkType == NetworkType.NETWORK_NO) {
            for (NetStateChangeObserver observer : mObservers) {
                observer.onNetDisconnected();
            }
        } else {
            for (NetStateChangeObserver observer : mObservers) {
                observer.onNetConnected(networkType);
            }
        }
    }

    /**
     * 持有单例
     */
    private static class InstanceHolder {
        /**
         * Created on first access to the holder, which the JVM does once and thread-safely, so
         * every static method works on this one receiver.
         */
        private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    }

    /**
     * 观察者列表
     */
    private List<NetStateChangeObserver> mObservers = new ArrayList<>();
}
