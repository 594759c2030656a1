/*
 * Holds a device uuid and a version string with plain accessors; both stay null until set, and no
 * format is checked on either.
 */
package com.lib.sdk.bean;

/** The newest firmware the server has for a device: its version, null when the device runs it. */
public class DevFirmwareInfoBean {
    private String uuid;
    private String version;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
