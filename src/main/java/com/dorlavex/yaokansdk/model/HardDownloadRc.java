/*
 * Outgoing payload pairing the rid to store with a status string; the two-argument constructor
 * fills both at once, while the empty one leaves them null for setters or a parser.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Payload that stores a remote on a device.
 */
public class HardDownloadRc {
    private String rid;
    private String status;

    public HardDownloadRc() {
    }

    public HardDownloadRc(String rid, String status) {
        this.rid = rid;
        this.status = status;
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
}
