// Stand-in for the SDK's vendored socket library: the address a TCP client connects to; equal
// when ip and port match.
package com.dorlavex.yaokansdk.sk.tcp.client.bean;

import java.util.Objects;

public class TargetInfo {
    private final String ip;
    private final int port;

    public TargetInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TargetInfo && ((TargetInfo) o).port == port && Objects.equals(((TargetInfo) o).ip, ip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ip, port);
    }
}
