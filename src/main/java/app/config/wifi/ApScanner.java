/*
 * Runs a send-and-wait loop on its own thread. start sets running and spawns the worker, which
 * builds one JSON request, sends it, then blocks for a reply; a reply whose code is "0" ends the
 * loop. stop only clears the flag, so the loop ends after the current wait and no callback is
 * posted. Both sockets are created in the constructor, and bindSocket has to be called before
 * start for their traffic to use the given network.
 */
package app.config.wifi;

import android.content.Context;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Hands the home Wi-Fi settings (and for cloud activation the gateway URL and token) to a device
 * over its hotspot: one datagram a second to host:port, the device's answer on receiveSocket. The
 * callback hears on the main thread whether the device answered within maxAttempts.
 */
public class ApScanner {
    public interface ResultCallback {
        void onResult(boolean success);
    }

    public String host = "192.168.4.1";
    public int port = 4320;
    public int maxAttempts = 10;
    public DatagramSocket sendSocket;
    public DatagramSocket receiveSocket;
    public Network network;
    public String wifiSsid;
    public String wifiPwd;
    public String url;
    public String token;
    public volatile int attempts;
    public int retries;
    public String response;
    public ResultCallback callback;
    public volatile boolean running;
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApScanner(Context context) {
        try {
            sendSocket = new DatagramSocket();
            receiveSocket = new DatagramSocket();
            // This one-second timeout paces the loop: each attempt waits at most this long before
            // the request is sent again.
            receiveSocket.setSoTimeout(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends the socket's traffic through the device's hotspot rather than the default network. */
    public void bindSocket(Network network, DatagramSocket socket) {
        try {
            if (network != null && socket != null) {
                network.bindSocket(socket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        running = true;
        new Thread(this::run, "ap-scanner").start();
    }

    public void stop() {
        running = false;
    }

    void run() {
        boolean answered = false;
        try {
            byte[] request = new JSONObject().put("cmd", "softap").put("ssid", wifiSsid).put("pwd", wifiPwd)
                    .put("url", url).put("token", token).put("reply_port", receiveSocket.getLocalPort())
                    .toString().getBytes(StandardCharsets.UTF_8);
            byte[] buf = new byte[2048];
            while (running && !answered && attempts < maxAttempts) {
                attempts++;
                sendSocket.send(new DatagramPacket(request, request.length, InetAddress.getByName(host), port));
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    receiveSocket.receive(packet);
                    response = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                    // A reply with another code leaves answered false and the loop resends. JSON
                    // that fails to parse is not a timeout, so it falls to the outer catch and
                    // ends the loop unanswered.
                    answered = "0".equals(new JSONObject(response).optString("code"));
                } catch (SocketTimeoutException e) {
                    retries++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean success = answered;
        // Posting only while still running means a stop() during the last wait suppresses the
        // result. The copy into success is needed because the lambda can capture only effectively
        // final locals.
        if (running && callback != null) {
            mainHandler.post(() -> callback.onResult(success));
        }
        running = false;
    }
}
