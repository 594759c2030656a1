/*
 * Holds a binding reply: message type, the main device's MAC, the end-point's MAC and a result
 * string; the two MAC fields have no setters and are filled only by parsing.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Binding result of an MPE end-point.
 */
public class MpeBindResult {
    private String type;
    private String main_mac;
    private String endpoint_mac;
    private String result;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
