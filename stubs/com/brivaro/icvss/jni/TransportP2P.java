package com.brivaro.icvss.jni;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the ICVSS SDK's native P2P transport (STUN gathering and UDP hole punching). It
 * binds a UDP socket on this machine's loopback, where the server-reflexive address is the local
 * one, and punches by sending to the buddy's addresses until a packet of the buddy comes back.
 */
public class TransportP2P implements Closeable {
    private static final byte[] PUNCH = "punch".getBytes(StandardCharsets.US_ASCII);

    private final boolean device;
    private int type;
    private NativeP2PListener listener;
    private DatagramSocket socket;

    public TransportP2P(String stunHost, int stunPort, boolean device) {
        this.device = device;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(NativeP2PListener listener) {
        this.listener = listener;
    }

    public void gather() {
        new Thread(() -> {
            try {
                socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                String host = socket.getLocalAddress().getHostAddress();
                listener.onGatherSuccess(host, socket.getLocalPort(), host, socket.getLocalPort());
            } catch (IOException e) {
                listener.onError(4500);
            }
        }, "p2p-gather").start();
    }

    public void punch(String host, int port, String srvHost, int srvPort) {
        new Thread(() -> {
            try {
                socket.setSoTimeout(200);
                InetSocketAddress[] to = {new InetSocketAddress(host, port), new InetSocketAddress(srvHost, srvPort)};
                for (int round = 0; round < 25; round++) {
                    for (InetSocketAddress a : to) {
                        socket.send(new DatagramPacket(PUNCH, PUNCH.length, a));
                    }
                    try {
                        DatagramPacket in = new DatagramPacket(new byte[64], 64);
                        socket.receive(in);
                        socket.send(new DatagramPacket(PUNCH, PUNCH.length, in.getSocketAddress()));
                        listener.onPunchSuccess();
                        return;
                    } catch (SocketTimeoutException next) {
                        // the buddy is not punching yet
                    }
                }
                listener.onError(4003);
            } catch (IOException e) {
                listener.onError(4003);
            }
        }, "p2p-punch").start();
    }

    @Override
    public void close() {
        if (socket != null) {
            socket.close();
        }
    }
}
