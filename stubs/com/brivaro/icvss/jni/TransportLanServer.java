package com.brivaro.icvss.jni;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Stand-in for the ICVSS SDK's native LAN server: it listens on TCP port 9020 of this machine's
 * loopback and takes the buddy's connections.
 */
public class TransportLanServer implements Closeable {
    private ServerSocket server;

    public TransportLanServer(NativeLanListener listener) {
        new Thread(() -> {
            try {
                server = new ServerSocket(9020, 1, InetAddress.getLoopbackAddress());
                while (!server.isClosed()) {
                    server.accept();
                }
            } catch (IOException e) {
                if (server == null) {
                    listener.onError(4003);
                }
            }
        }, "lan-server").start();
    }

    @Override
    public void close() throws IOException {
        if (server != null) {
            server.close();
        }
    }
}
