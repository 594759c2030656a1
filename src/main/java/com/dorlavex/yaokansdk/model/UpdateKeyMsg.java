/*
 * Holds the id and key of a changed learned key for the cloud cache.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Tells the cloud cache that a learned key changed.
 */
public class UpdateKeyMsg {
    private String id;
    private String key;

    /**
     * Leaves id and key null for the setters to fill.
     */
    public UpdateKeyMsg() {
    }

    public UpdateKeyMsg(String id, String key) {
        this.id = id;
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
