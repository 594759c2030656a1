package com.brivaro.icvss.jni;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Stand-in for the ICVSS SDK's native TURN client. Its relay allocation is a UDP socket on this
 * machine's loopback that answers each packet a peer sends to it; start reports that address.
 */
public class TransportTurnClient implements Closeable {
    private final NativeTurnClientListener listener;
    private String username;
    private String password;
    private DatagramSocket relay;

    public TransportTurnClient(String turnHost, int turnPort, String srvflx, NativeTurnClientListener listener) {
        this.listener = listener;
    }

    public void setCredential(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void start() {
        new Thread(() -> {
            try {
                relay = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                listener.onPermitSuccess(getRelayHost(), getRelayPort());
                byte[] buffer = new byte[1500];
                while (!relay.isClosed()) {
                    DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                    relay.receive(in);
                    relay.send(new DatagramPacket(in.getData(), in.getLength(), in.getSocketAddress()));
                }
            } catch (IOException e) {
                if (relay == null) {
                    listener.onError(4003);
                }
            }
        }, "turn-relay").start();
    }

    public String getRelayHost() {
        return relay == null ? null : relay.getLocalAddress().getHostAddress();
    }

    public int getRelayPort() {
        return relay == null ? 0 : relay.getLocalPort();
    }

    @Override
    public void close() {
        if (relay != null) {
            relay.close();
        }
    }
}
