/*
 * Holds a device's list of stored remotes as read from its message: the message type, the device
 * MAC and an untyped table of rows.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Remote ids stored on a device (readrid answer); each row holds rid, name, status and order.
 */
public class BigAppleCtrlList {
    private String type;
    private String mac;
    /**
     * Cells are plain Object, so a reader must check or cast each column itself; row length is not
     * checked here.
     */
    private Object[][] data;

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

    public Object[][] getData() {
        return data;
    }

    public void setData(Object[][] data) {
        this.data = data;
    }
}
