/*
 * Carries the message type, the answering device's MAC and its result text, all kept as strings
 * exactly as received; nothing here interprets the result.
 */
package com.dorlavex.yaokansdk.model;

/**
 * A device's answer to a receive-mode (ir_mode) change.
 */
public class BindRFResult {
    private String type;
    private String mac;
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
