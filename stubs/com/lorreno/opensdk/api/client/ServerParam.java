package com.lorreno.opensdk.api.client;

/** Stand-in (open-API client library) for the address of a stream or API server: host, port, protocol. */
public class ServerParam {
    private String host = "";
    private int port;
    private String protoType = "http";

    public void setHost(String host) { this.host = host; }

    public void setPort(int port) { this.port = port; }

    public void setProtoType(String protoType) { this.protoType = protoType; }

    @Override
    public String toString() {
        return protoType + "://" + host + ":" + port;
    }
}
