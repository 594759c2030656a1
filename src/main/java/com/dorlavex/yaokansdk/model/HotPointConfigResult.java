/*
 * Holds a numeric code and a message describing one run's outcome, both filled through setters.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Result of a hotspot configuration run.
 */
public class HotPointConfigResult {
    private int errCode;
    private String msg;

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
