/*
 * Holds the reply type and the keep-alive time the device reports, with the time kept as a string
 * rather than a number.
 */
package com.dorlavex.yaokansdk.model;

/**
 * A device's answer to a keep-alive change.
 */
public class SetKeepAliveResult {
    private String type;
    private String time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
