/*
 * Holds a device's room placement and name.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Room placement of a device.
 */
public class WhereBean {
    /**
     * place has a getter but no setter, so it is only filled from outside this class's methods.
     */
    private String place;
    private String name;

    public String getPlace() {
        return place;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
