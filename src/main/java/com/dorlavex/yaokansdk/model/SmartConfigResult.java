/*
 * Collects the outcome of one run: a success flag, the found device's MAC, IP and did, and an
 * error code, all set through setters.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Result of a SmartConfig run.
 */
public class SmartConfigResult {
    /**
     * Defaults to false, so a result that is never marked successful reads as failed.
     */
    private boolean result;
    private String mac;
    private String ip;
    private String did;
    private int errcode;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
