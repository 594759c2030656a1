/*
 * Holds the reply's message type and a volume string that is filled only by parsing.
 */
package com.dorlavex.yaokansdk.model;

/**
 * A device's answer to a volume change.
 */
public class SetVoiceResult {
    private String type;
    private String volume;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
