/*
 * type and data are plain strings; nothing here checks that type is one of the listed kinds.
 */
package com.dorlavex.yaokansdk.model;

/**
 * A learned code reported by a device: its type (IR, 315, 433, OTHER) and encoded data.
 */
public class AppleStudyResult {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
