// Stand-in for the vendored EspTouch library (SmartConfig). Instead of the real packet-length
// encoding, it sends the SSID, BSSID and password in one UDP datagram to port 7001 (system
// property yaokan.esptouch.port) of the broadcast address (yaokan.broadcast.host, default
// 255.255.255.255) and collects "<bssid> <ip>" answers that devices send back to it, for up to 60 s.
package com.dorlavex.yaokansdk.esptouch;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class EsptouchTask {
    private final byte[] ssid, bssid, pwd;
    private IEsptouchListener listener;
    private boolean broadcast;
    private volatile boolean cancelled;
    private DatagramSocket socket;

    public EsptouchTask(byte[] ssid, byte[] bssid, byte[] pwd, Context context) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.pwd = pwd;
    }

    public void setPackageBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    public void interrupt() {
        cancelled = true;
        if (socket != null) socket.close();
    }

    /** Returns null when no socket can be opened. */
    public List<IEsptouchResult> executeForResults(int expected) {
        // An expected count of 0 or less ends the run at once with an empty list here, whereas
        // EspTouch treats it as no limit; and a run that finds no device returns an empty list,
        // where EspTouch returns one result whose isSuc is false.
        List<IEsptouchResult> results = new ArrayList<>();
        try {
            socket = new DatagramSocket();
        } catch (Exception e) {
            return null;
        }
        try {
            StringBuilder mac = new StringBuilder();
            for (byte b : bssid) mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
            byte[] data = (new String(ssid, "UTF-8") + "\n" + mac + "\n" + new String(pwd, "UTF-8")).getBytes("UTF-8");
            socket.setBroadcast(broadcast);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(System.getProperty("yaokan.broadcast.host", "255.255.255.255")),
                    Integer.getInteger("yaokan.esptouch.port", 7001)));
            socket.setSoTimeout(60000);
            while (!cancelled && results.size() < expected) {
                DatagramPacket p = new DatagramPacket(new byte[256], 256);
                socket.receive(p);
                String[] answer = new String(p.getData(), 0, p.getLength(), "UTF-8").trim().split(" ");
                final String bssidText = answer[0];
                final InetAddress ip = InetAddress.getByName(answer[1]);
                IEsptouchResult r = new IEsptouchResult() {
                    public boolean isSuc() { return true; }
                    public String getBssid() { return bssidText; }
                    public boolean isCancelled() { return false; }
                    public InetAddress getInetAddress() { return ip; }
                };
                results.add(r);
                if (listener != null) listener.onEsptouchResultAdded(r);
            }
        } catch (SocketTimeoutException e) {
            // the run ends with the devices found so far
        } catch (Exception e) {
            cancelled = true;
        } finally {
            socket.close();
        }
        return results;
    }
}
