/*
 * Holds the SystemInfo values and a net connect mode as private fields, each with one getter and
 * setter. Nothing parses or checks them, so every value comes back exactly as set, with strings
 * null and ints 0 until then.
 */
package com.lib.sdk.bean;

/** Device config SystemInfo (the device's model, versions and channel counts) and its net connect mode. */
public class SystemInfoBean {
    /**
     * The model, hardware and version values are text; this class neither parses nor orders
     * versions.
     */
    private String deviceModel;
    private String hardWare;
    private String hardWareVersion;
    private String softWareVersion;
    private String encryptVersion;
    /**
     * Build, update and run times are text as well, kept in whatever form they arrive in.
     */
    private String buildTime;
    private String updataTime;
    private String deviceRunTime;
    /**
     * The serial number is text too, so leading zeros and letters survive.
     */
    private String serialNo;
    /**
     * Channel counts are ints; 0 is the value both when a device has none and when nothing was
     * set, so the two cases cannot be told apart here.
     */
    private int videoInChannel;
    private int audioInChannel;
    private int talkInChannel;
    private int alarmInChannel;
    private int alarmOutChannel;
    private int videoOutChannel;
    private int talkOutChannel;
    /**
     * combineSwitch, digChannel and extraChannel are ints stored as given.
     */
    private int combineSwitch;
    private int digChannel;
    private int extraChannel;
    private int netConnectMode;

    /**
     * Returns the stored text without trimming or defaulting; it is null until setDeviceModel is
     * called.
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getHardWare() {
        return hardWare;
    }

    public void setHardWare(String hardWare) {
        this.hardWare = hardWare;
    }

    public String getHardWareVersion() {
        return hardWareVersion;
    }

    public void setHardWareVersion(String hardWareVersion) {
        this.hardWareVersion = hardWareVersion;
    }

    /**
     * Returns the same text it was set with, so callers that compare versions must parse it
     * themselves.
     */
    public String getSoftWareVersion() {
        return softWareVersion;
    }

    public void setSoftWareVersion(String softWareVersion) {
        this.softWareVersion = softWareVersion;
    }

    public String getEncryptVersion() {
        return encryptVersion;
    }

    public void setEncryptVersion(String encryptVersion) {
        this.encryptVersion = encryptVersion;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getUpdataTime() {
        return updataTime;
    }

    public void setUpdataTime(String updataTime) {
        this.updataTime = updataTime;
    }

    public String getDeviceRunTime() {
        return deviceRunTime;
    }

    public void setDeviceRunTime(String deviceRunTime) {
        this.deviceRunTime = deviceRunTime;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Returns the stored count; no bound is enforced, so negative or large values pass through.
     */
    public int getVideoInChannel() {
        return videoInChannel;
    }

    public void setVideoInChannel(int videoInChannel) {
        this.videoInChannel = videoInChannel;
    }

    public int getAudioInChannel() {
        return audioInChannel;
    }

    public void setAudioInChannel(int audioInChannel) {
        this.audioInChannel = audioInChannel;
    }

    public int getTalkInChannel() {
        return talkInChannel;
    }

    public void setTalkInChannel(int talkInChannel) {
        this.talkInChannel = talkInChannel;
    }

    public int getAlarmInChannel() {
        return alarmInChannel;
    }

    public void setAlarmInChannel(int alarmInChannel) {
        this.alarmInChannel = alarmInChannel;
    }

    public int getAlarmOutChannel() {
        return alarmOutChannel;
    }

    public void setAlarmOutChannel(int alarmOutChannel) {
        this.alarmOutChannel = alarmOutChannel;
    }

    public int getVideoOutChannel() {
        return videoOutChannel;
    }

    public void setVideoOutChannel(int videoOutChannel) {
        this.videoOutChannel = videoOutChannel;
    }

    public int getTalkOutChannel() {
        return talkOutChannel;
    }

    public void setTalkOutChannel(int talkOutChannel) {
        this.talkOutChannel = talkOutChannel;
    }

    public int getCombineSwitch() {
        return combineSwitch;
    }

    public void setCombineSwitch(int combineSwitch) {
        this.combineSwitch = combineSwitch;
    }

    public int getDigChannel() {
        return digChannel;
    }

    public void setDigChannel(int digChannel) {
        this.digChannel = digChannel;
    }

    public int getExtraChannel() {
        return extraChannel;
    }

    public void setExtraChannel(int extraChannel) {
        this.extraChannel = extraChannel;
    }

    public int getNetConnectMode() {
        return netConnectMode;
    }

    /**
     * Accepts any int; no set of allowed modes is checked here.
     */
    public void setNetConnectMode(int netConnectMode) {
        this.netConnectMode = netConnectMode;
    }
}
