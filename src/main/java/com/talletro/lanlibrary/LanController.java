/*
 * Both request forms share send and receive, and each call opens a fresh socket with a 3000 ms
 * receive timeout. The one-shot form blocks its caller for one exchange. The continued form loops
 * on its own thread and posts each result to the main looper. A single static stopped flag is
 * shared by every continued request: stopRequest ends whichever loop is running, and starting a
 * new continued request clears the flag.
 */
package com.talletro.lanlibrary;

import android.os.Handler;
import android.os.Looper;

import com.talletro.routelibrary.common.ErrorCode;
import com.talletro.routelibrary.common.RouteApiType;
import com.talletro.routelibrary.controller.TaskResultListener;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Requests to the gateway on the local network: the API name and the parameters as JSON in one
 * UDP datagram to the gateway (parameter "ip", port LAN_PORT); the gateway's datagram is the
 * answer. The continued form repeats the request and hands every answer to its listener until
 * stopRequest or LanConfigure.CONTINUE_TIME_OUT seconds.
 */
public class LanController {

    public static final int LAN_PORT = 6000;
    private static final int RECEIVE_TIMEOUT = 3000;
    /**
     * Volatile so the worker thread sees a stopRequest made from another thread.
     */
    private static volatile boolean stopped;

    /**
     * Does network I/O on the calling thread and blocks for up to RECEIVE_TIMEOUT ms. Null means
     * there was no answer in time or some I/O failure, such as an "ip" that can't be resolved.
     */
    public static String executeRequest(RouteApiType apiType, HashMap<String, String> params) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(RECEIVE_TIMEOUT);
            send(socket, apiType, params);
            return receive(socket);
        } catch (IOException e) {
            return null;
        }
    }

    public static void executeRequest(final RouteApiType apiType, final HashMap<String, String> params,
                                      final TaskResultListener listener) {
        // Cleared before the thread starts, so an earlier stopRequest can't end this request.
        stopped = false;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Deadline in ms. With a CONTINUE_TIME_OUT of 10 it is now + 10000, and a pass
                // begun just before the deadline may still wait a full 3000 ms more.
                long end = System.currentTimeMillis() + LanConfigure.CONTINUE_TIME_OUT * 1000L;
                boolean answered = false;
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.setSoTimeout(RECEIVE_TIMEOUT);
                    while (!stopped && System.currentTimeMillis() < end) {
                        send(socket, apiType, params);
                        final String reply = receive(socket);
                        // Without a listener nothing is posted and answered stays false, so no
                        // result of any kind is reported.
                        if (reply != null && listener != null) {
                            answered = true;
                            main.post(() -> listener.OnSuccess(apiType, reply));
                        }
                    }
                } catch (IOException e) {
                    // reported below as a timeout when nothing answered
                }
                // A socket error also lands here and is reported as TIMEOUT_ERROR. A stop, or any
                // answer at all, suppresses the failure report.
                if (!answered && !stopped && listener != null) {
                    main.post(() -> listener.OnFail(apiType, ErrorCode.TIMEOUT_ERROR));
                }
            }
        }).start();
    }

    public static void stopRequest() {
        stopped = true;
    }

    private static void send(DatagramSocket socket, RouteApiType apiType, HashMap<String, String> params)
            throws IOException {
        // Null params become an empty object. A "cmd" entry in params is overwritten, and "ip" is
        // sent inside the JSON as well.
        JSONObject json = new JSONObject(params == null ? new HashMap<String, String>() : params);
        try {
            json.put("cmd", apiType.name());
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
        // With no "ip" entry the name is null, which InetAddress resolves to the loopback address.
        InetAddress gateway = InetAddress.getByName(params == null ? null : params.get("ip"));
        socket.send(new DatagramPacket(data, data.length, gateway, LAN_PORT));
    }

    private static String receive(DatagramSocket socket) throws IOException {
        // A datagram longer than 8192 bytes is cut to the buffer size.
        byte[] buf = new byte[8192];
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        try {
            socket.receive(packet);
        } catch (SocketTimeoutException e) {
            return null;
        }
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
    }
}
