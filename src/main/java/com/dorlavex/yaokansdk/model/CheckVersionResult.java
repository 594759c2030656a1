/*
 * Holds version-check data: a mac plus four version strings, two of them named for a voice
 * component. All fields start null, and nothing here compares or parses versions, so any ordering
 * is left to callers.
 */
package com.dorlavex.yaokansdk.model;

public class CheckVersionResult{
    private String version;
    /**
     * version and otaversion are separate strings, and this class does not relate one to the
     * other.
     */
    private String otaversion;
    private String mac;
    private String voice_otaversion;
    private String voice_version;

    public String getVoice_version() {
        return voice_version;
    }

    public void setVoice_version(String voice_version) {
        this.voice_version = voice_version;
    }

    public String getVoice_otaversion() {
        return voice_otaversion;
    }

    public void setVoice_otaversion(String voice_otaversion) {
        this.voice_otaversion = voice_otaversion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOtaversion() {
        return otaversion;
    }

    public void setOtaversion(String otaversion) {
        this.otaversion = otaversion;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
