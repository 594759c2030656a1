/*
 * Holds the outcome of a SoftAP configuration run: a success flag, the device's did and mac, a
 * message text and an error code, each filled through its setter.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Result of a SoftAP configuration run.
 */
public class SoftApConfigResult {
    /**
     * Fields keep Java defaults (false, null, 0) until a setter runs, so a result never set reads
     * as a failure with no device.
     */
    private boolean result;
    private String did;
    private String mac;
    private String msg;
    private int errCode;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * errCode can be set but has no getter here.
     */
    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
