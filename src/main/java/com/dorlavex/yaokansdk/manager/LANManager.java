/*
 * Listens for device announcements on a background thread that starts as soon as the single
 * instance is built, and keeps one TCP link per announced MAC. Each parsed announcement goes to
 * found. found opens the link only the first time a MAC is seen and hands the device to the cloud
 * manager, if one exists, to be subscribed. putSc marks a MAC, and reset forgets all links and
 * marks so that devices are treated as new again. Only the listener thread calls found, so its
 * check-then-add on the map needs no lock.
 */
package com.dorlavex.yaokansdk.manager;

import android.app.Application;
import android.text.TextUtils;

import com.dorlavex.yaokansdk.model.LanDevice;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.utils.DBUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The LAN channel. Devices announce themselves as LanDevice JSON (mac, type, ip, port, did,
 * version) in UDP datagrams to port 8600 (system property yaokan.lan.port); for each new device a
 * TcpClient is opened to its ip and port, and what the device sends there is parsed like its cloud
 * messages. A device that a SmartConfig run reported (putSc) completes that run when it is
 * announced.
 */
public class LANManager extends BaseManager {
    /**
     * Set once by the synchronized factory; the plain getter returns null until then.
     */
    private static LANManager instance;
    /**
     * Keyed by MAC as announced. An entry means a link was already opened, so repeated
     * announcements of the same device open no second link.
     */
    private final Map<String, TcpClient> clients = new ConcurrentHashMap<>();
    /**
     * Holds the MACs that putSc upper-cased; an entry is removed by the announcement that
     * completes its run.
     */
    private final Set<String> smartConfigured = ConcurrentHashMap.newKeySet();

    private LANManager(Application app) {
        this.ctx = app;
        // The listener starts as soon as the instance exists and runs as a daemon, so it never
        // keeps the process alive.
        Thread listener = new Thread(new Runnable() {
            @Override
            public void run() {
                listen();
            }
        }, "yk-lan");
        listener.setDaemon(true);
        listener.start();
    }

    /**
     * Only the first call's Application is used; later calls return the same instance.
     */
    public static synchronized LANManager instanceLANManager(Application app) {
        if (instance == null) instance = new LANManager(app);
        return instance;
    }

    public static LANManager instanceLANManager() {
        return instance;
    }

    /** Remembers a device that SmartConfig put on the network; it is the one being configured. */
    public void putSc(String mac) {
        // Both the mark and the MAC handed on use the upper-case form.
        smartConfigured.add(mac.toUpperCase());
        Yaokan.instance().setConfigMac(mac.toUpperCase(), "");
    }

    /** Closes the LAN links and forgets the devices, so the next announcements start anew. */
    public void reset() {
        smartConfigured.clear();
        // Each link is closed before the map is emptied, so no link is left open without a
        // reference to it.
        for (TcpClient client : clients.values()) client.disconnect();
        clients.clear();
    }

    private void listen() {
        // The socket closes when the loop ends. A bind or receive error ends this thread for good,
        // and since only the constructor starts it, nothing starts it again.
        try (DatagramSocket socket = new DatagramSocket(Integer.getInteger("yaokan.lan.port", 8600))) {
            while (true) {
                // A fresh 1024-byte buffer is used for each datagram; a longer datagram is cut to
                // 1024 bytes before parsing.
                DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
                socket.receive(packet);
                // A datagram that is not a device announcement is dropped; the listener goes on.
                try {
                    // Only the received length is decoded, so the unused tail of the buffer is
                    // never parsed.
                    LanDevice device = gson.fromJson(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8), LanDevice.class);
                    // A device without a MAC can't be keyed, so it is skipped.
                    if (device == null || TextUtils.isEmpty(device.getMac())) continue;
                    // When the announcement leaves out its IP, the datagram's sender address is
                    // used instead.
                    if (TextUtils.isEmpty(device.getIp())) device.setIp(packet.getAddress().getHostAddress());
                    found(device);
                } catch (Exception e) {
                    DBUtils.saveCrashLog("LAN", e.toString());
                }
            }
        } catch (Exception e) {
            DBUtils.saveCrashLog("LAN", e.toString());
        }
    }

    private void found(LanDevice device) {
        String mac = device.getMac();
        YkDevice ykDevice = device.transToDevice();
        if (!clients.containsKey(mac)) {
            // A port that isn't a number throws here, before put, so no link is stored; the inner
            // catch in listen logs it, and the next announcement tries again.
            TcpClient client = new TcpClient(device.getIp(), Integer.parseInt(device.getPort()), device.getI(), mac, Yaokan.APP_ID, device.getType());
            clients.put(mac, client);
            // The link is stored before connecting, so the map already blocks a second link while
            // this one is still connecting.
            client.connect();
            // The cloud manager may not exist yet; subDid2 records the device and subscribes its
            // did only once.
            if (WANManager.instanceWANManager() != null) WANManager.instanceWANManager().subDid2(device.getDid(), ykDevice);
        }
        // A device may be announced before SmartConfig reports it; its next announcement completes the run.
        if (smartConfigured.remove(mac)) notify(ykDevice, true);
    }
}
