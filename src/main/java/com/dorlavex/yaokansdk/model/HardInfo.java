/*
 * Holds what a device reports about itself, every value a string kept as received, with the
 * firmware version alongside the fields named in the type's comment.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Device information: MAC, IP, signal, name, LED and voice model.
 */
public class HardInfo {
    private String mac;
    private String ip;
    private String signal;
    private String name;
    private String version;
    private String led;
    private String voiceModel;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLed() {
        return led;
    }

    public void setLed(String led) {
        this.led = led;
    }

    /**
     * voiceModel has no setter, so only reflective parsing fills it and it stays null otherwise.
     */
    public String getVoiceModel() {
        return voiceModel;
    }
}
