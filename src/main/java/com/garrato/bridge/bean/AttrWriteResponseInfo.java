/*
 * Pairs the attribute written with the write's status, without the value.
 */
package com.garrato.bridge.bean;

/**
 * Reply to one attribute write, keyed like the request, with a status.
 */
public class AttrWriteResponseInfo extends AttrReadRequestInfo {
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
