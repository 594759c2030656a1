/*
 * Adds the target device's id to the command fields CmdRequestInfo carries.
 */
package com.garrato.bridge.bean;

/**
 * What a scheduled task does: one command to one device. Field names are the MessagePack keys.
 */
public class ActuatorInfo extends CmdRequestInfo {
    private String devId; //设备ID

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
