/*
 * Carries the cloud host and port, the home network's ssid and pwd, the device id and the user id
 * for a device in configuration mode; there are no getters.
 */
package com.dorlavex.yaokansdk.model;

/**
 * What a device in configuration mode is told: the cloud host and port, the home network and its
 * password, its device id and the user id.
 */
public class SoftApRegister {
    private String host;
    private String port;
    private String ssid;
    private String pwd;
    private String did;
    private String uid;

    /**
     * Short form for when only host, port and did are known; ssid, pwd and uid stay null.
     */
    public SoftApRegister(String host, String port, String did) {
        this(host, port, null, null, did, null);
    }

    public SoftApRegister(String host, String port, String ssid, String pwd, String did, String uid) {
        this.host = host;
        this.port = port;
        this.ssid = ssid;
        this.pwd = pwd;
        this.did = did;
        this.uid = uid;
    }
}
