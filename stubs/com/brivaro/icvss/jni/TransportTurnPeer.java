package com.brivaro.icvss.jni;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the ICVSS SDK's native TURN peer: it sends to the buddy's relay address on this
 * machine's loopback and is connected once the relay answers.
 */
public class TransportTurnPeer implements Closeable {
    private final DatagramSocket socket;

    public TransportTurnPeer(String host, Integer port, NativeTurnPeerListener listener) throws IOException {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        byte[] hello = "hello".getBytes();
        socket.send(new DatagramPacket(hello, hello.length, new InetSocketAddress(host, port)));
        new Thread(() -> {
            try {
                socket.setSoTimeout(3000);
                socket.receive(new DatagramPacket(new byte[64], 64));
                listener.onSuccess();
            } catch (IOException e) {
                listener.onError(4003);
            }
        }, "turn-peer").start();
    }

    @Override
    public void close() {
        socket.close();
    }
}
