/*
 * Plain bean: open is false and rid and status are null until set. status is stored and returned
 * as the same array, not as a copy.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Air-conditioner state reported by a device: on/off, the readable status fields and the remote id.
 */
public class AirStatus {
    private boolean open;
    private String rid;
    private String[] status;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String[] getStatus() {
        return status;
    }

    public void setStatus(String[] status) {
        this.status = status;
    }
}
