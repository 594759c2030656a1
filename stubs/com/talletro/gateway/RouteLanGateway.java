package com.talletro.gateway;

import com.talletro.lanlibrary.LanController;
import com.talletro.routelibrary.common.LibraryConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the gateway on the local network that the route library's LAN requests reach: one
 * JSON datagram to UDP port LanController.LAN_PORT, here on this machine's loopback (the request's
 * "ip" names 127.0.0.1). It keeps its gateway id and how many requests it has served. A request
 * for its id (gwID) is answered {"status":1,"gwID":...,"cmd":<the request's>,"seq":<its count>};
 * one for another gateway {"status":0,"error_code":"1125"}; one that is not JSON
 * {"status":0,"error_code":"400"}.
 */
public class RouteLanGateway implements Closeable {
    private final String gwID;
    private final DatagramSocket socket;
    private int served;

    public RouteLanGateway(String gwID) throws IOException {
        this.gwID = gwID;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), LanController.LAN_PORT));
        Thread thread = new Thread(this::serve, "route-lan-gateway");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        byte[] buf = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                byte[] out = answer(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (IOException e) {
                // closed
            }
        }
    }

    private String answer(String text) {
        try {
            JSONObject request = new JSONObject(text);
            JSONObject answer = new JSONObject().put("gwID", gwID).put("cmd", request.optString("cmd"));
            if (!gwID.equals(request.optString(LibraryConstants.GATEWAY_ID))) {
                return answer.put("status", 0).put("error_code", "1125").toString();
            }
            return answer.put("status", 1).put("seq", ++served).toString();
        } catch (JSONException e) {
            return "{\"status\":0,\"error_code\":\"400\"}";
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
