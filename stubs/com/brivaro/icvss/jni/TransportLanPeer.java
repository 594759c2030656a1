package com.brivaro.icvss.jni;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Stand-in for the ICVSS SDK's native LAN peer: a TCP connection to the buddy's LAN server. */
public class TransportLanPeer implements Closeable {
    private final Socket socket = new Socket();
    private NativeLanListener listener;

    public void setListener(NativeLanListener listener) {
        this.listener = listener;
    }

    public void connect(String sid, String host, int port) throws IOException {
        socket.connect(new InetSocketAddress(host, port), 3000);
        socket.getOutputStream().write((sid + "\n").getBytes());
        listener.onSuccess();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
