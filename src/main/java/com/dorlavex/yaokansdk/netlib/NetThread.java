/*
 * Polls the connected Wi-Fi network once a second on its own thread and reports each change of
 * SSID. Each change goes to Yaokan.onBBC as a WiFiStatus YkMessage with code 1, the SSID as text
 * and a WifiBean as data. submitQuit ends the loop from another thread.
 */
package com.dorlavex.yaokansdk.netlib;

import android.app.Application;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.dorlavex.yaokansdk.manager.Yaokan;
import com.dorlavex.yaokansdk.model.WifiBean;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yaokansdk.utils.WifiSupport;

/**
 * Watches the Wi-Fi network while a configuration screen is shown: each time the phone is on
 * another network, a WiFiStatus message (code 1, the SSID) goes to the listeners.
 */
public class NetThread extends Thread {
    private final Application app;
    /**
     * volatile so the flag set by submitQuit on another thread is seen by the loop.
     */
    private volatile boolean quit;
    /**
     * Starts empty, so the first real SSID seen always counts as a change and is reported.
     */
    private String lastSsid = "";

    public NetThread(Application app) {
        super("yk-net");
        this.app = app;
    }

    /**
     * The interrupt wakes the one-second sleep, so run returns at once instead of after up to a
     * second.
     */
    public void submitQuit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!quit) {
            WifiInfo info = WifiSupport.getConnectedWifiInfo(app);
            // A null WifiInfo becomes an empty SSID, which the test below skips.
            String ssid = info == null ? "" : info.getSSID();
            // Skips an empty SSID and the placeholder Android gives when the name is not known; a
            // repeat of the last name sends nothing, so a change from A to B to A sends three
            // messages.
            if (!TextUtils.isEmpty(ssid) && !"<unknown ssid>".equals(ssid) && !ssid.equals(lastSsid)) {
                lastSsid = ssid;
                WifiBean bean = new WifiBean();
                bean.setWifiName(ssid);
                Yaokan.instance().onBBC(MsgType.WiFiStatus, new YkMessage(1, ssid, bean), null);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
