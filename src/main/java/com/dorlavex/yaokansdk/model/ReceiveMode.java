/*
 * Outgoing holder for a data and a code string, the same pair a ReceiveModeResult entry carries;
 * the empty constructor leaves both null for setters or a parser.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Receive-mode frame sent to a device.
 */
public class ReceiveMode {
    private String data;
    private String code;

    public ReceiveMode() {
    }

    public ReceiveMode(String data, String code) {
        this.data = data;
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
