package com.lib.sdk.bean;

/** The newest firmware the server has for a device. */
public class DevFirmwareInfoBean {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
