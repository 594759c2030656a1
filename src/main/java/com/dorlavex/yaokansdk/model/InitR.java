/*
 * Gson target for the link address; host stays null and port 0 when the reply omits them, so a
 * caller sees those defaults rather than an error.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * Answer of the cloud's init call: host and port of the device link.
 */
public class InitR {
    @Expose
    private String host;
    @Expose
    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
