package com.brivaro.icvss.jni;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Stand-in for the ICVSS SDK's native LAN server: it listens on TCP port 9020 of this machine's
 * loopback and takes the buddy's connections. It is bound when made, so the buddy is told the port
 * only once it listens; a port it cannot bind throws, a failed accept is reported as 4003.
 */
public class TransportLanServer implements Closeable {
    private final ServerSocket server;

    public TransportLanServer(NativeLanListener listener) throws IOException {
        server = new ServerSocket(9020, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (!server.isClosed()) {
                    server.accept();
                }
            } catch (IOException e) {
                if (!server.isClosed()) {
                    listener.onError(4003);
                }
            }
        }, "lan-server").start();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
