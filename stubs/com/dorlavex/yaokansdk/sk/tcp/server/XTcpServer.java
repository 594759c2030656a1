// Stand-in for the SDK's vendored socket library: a TCP server, known by its port.
package com.dorlavex.yaokansdk.sk.tcp.server;

public class XTcpServer {
    private final int port;

    public XTcpServer(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }
}
