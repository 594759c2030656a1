/*
 * Holds a device's reply about one stored remote: message type, rid, status and MAC, every value a
 * string.
 */
package com.dorlavex.yaokansdk.model;

/**
 * A device's answer about a stored remote (downloadrid, delrid).
 */
public class DeviceResult {
    private String type;
    private String rid;
    /**
     * Kept as the raw string from the reply; nothing here maps it to success or failure, so
     * readers compare it themselves.
     */
    private String status;
    private String mac;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
