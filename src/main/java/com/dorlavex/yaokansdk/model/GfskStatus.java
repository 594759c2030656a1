/*
 * Holds an RF device's report: message type, MAC and status, all strings kept as received, with
 * getters and setters and no checks on any value.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Status of a GFSK (RF) device.
 */
public class GfskStatus {
    private String type;
    private String mac;
    private String status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
