/*
 * Pairs a device MAC with its update progress held as a string, not a number, so any numeric
 * reading is left to the reader; it can be built directly or by a parser.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Firmware update progress of a device.
 */
public class ProgressResult {
    private String mac;
    private String progress;

    public ProgressResult() {
    }

    public ProgressResult(String mac, String progress) {
        this.mac = mac;
        this.progress = progress;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
