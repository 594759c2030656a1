/*
 * Pairs the value read from one attribute with the read status.
 */
package com.garrato.bridge.bean;

/**
 * Value read from one service attribute, keyed like the request, with a status.
 */
public class AttrReadResponseInfo extends AttrReportInfo {
    /**
     * An int, so it reads 0 until set.
     */
    private int status; //状态

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
