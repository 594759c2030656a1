/*
 * The no-argument constructor lets Gson or other reflection build an instance, and the
 * three-argument one fills every field at once.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Registration a LAN TCP client sends to a device: the cloud host and port and the user id.
 */
public class AppRegister {
    private String host;
    /**
     * Kept as text, not a number, so it serializes as a JSON string.
     */
    private String port;
    private String uid;

    public AppRegister() {
    }

    public AppRegister(String host, String port, String uid) {
        this.host = host;
        this.port = port;
        this.uid = uid;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
