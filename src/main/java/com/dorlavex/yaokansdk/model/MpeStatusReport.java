/*
 * Holds a status reply: message type, the main device's MAC, the end-point's MAC and a status
 * string; the two MAC fields have no setters and are filled only by parsing.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Status report of an MPE end-point.
 */
public class MpeStatusReport {
    private String type;
    private String main_mac;
    private String endpoint_mac;
    private String status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
