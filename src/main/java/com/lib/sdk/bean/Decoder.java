/*
 * Carries one decoder configuration record between fastjson and the program: each property is read
 * and written through an annotated getter or setter, and the annotation names match the
 * capitalized field names, so the JSON keys keep forms like "IPAddress" and "MainRtspUrl". The
 * class only stores values and does no validation or conversion.
 */
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Decoder {
    /**
     * The fields carry no annotations, so fastjson goes through the annotated accessors; keys
     * absent from the input leave ints at 0, the boolean false and strings null.
     */
    private int Channel;
    private String ConfName;
    private String DevType;
    private boolean Enable;
    private String IPAddress;
    private int Interval;
    private String MacAddr;
    private String MainRtspUrl;
    private String PassWord;
    private int Port;
    private String Protocol;
    private String SerialNo;
    private String StreamType;
    private String SubRtspUrl;
    private int TransModel;
    private String UserName;

    /**
     * The empty public constructor lets fastjson create the instance before it calls the setters
     * during parsing.
     */
    public Decoder() {
    }

    /**
     * Each getter's annotation pins the key written on serialization, independent of how the
     * library would derive a name from the method name.
     */
    @JSONField(
            name = "Channel"
    )
    public int getChannel() {
        return this.Channel;
    }

    @JSONField(
            name = "ConfName"
    )
    public String getConfName() {
        return this.ConfName;
    }

    @JSONField(
            name = "DevType"
    )
    public String getDevType() {
        return this.DevType;
    }

    @JSONField(
            name = "IPAddress"
    )
    public String getIPAddress() {
        return this.IPAddress;
    }

    @JSONField(
            name = "Interval"
    )
    public int getInterval() {
        return this.Interval;
    }

    @JSONField(
            name = "MacAddr"
    )
    public String getMacAddr() {
        return this.MacAddr;
    }

    @JSONField(
            name = "MainRtspUrl"
    )
    public String getMainRtspUrl() {
        return this.MainRtspUrl;
    }

    /**
     * The value is kept and serialized as the same plain string it was set with.
     */
    @JSONField(
            name = "PassWord"
    )
    public String getPassWord() {
        return this.PassWord;
    }

    @JSONField(
            name = "Port"
    )
    public int getPort() {
        return this.Port;
    }

    @JSONField(
            name = "Protocol"
    )
    public String getProtocol() {
        return this.Protocol;
    }

    @JSONField(
            name = "SerialNo"
    )
    public String getSerialNo() {
        return this.SerialNo;
    }

    @JSONField(
            name = "StreamType"
    )
    public String getStreamType() {
        return this.StreamType;
    }

    @JSONField(
            name = "SubRtspUrl"
    )
    public String getSubRtspUrl() {
        return this.SubRtspUrl;
    }

    @JSONField(
            name = "TransModel"
    )
    public int getTransModel() {
        return this.TransModel;
    }

    @JSONField(
            name = "UserName"
    )
    public String getUserName() {
        return this.UserName;
    }

    /**
     * A boolean getter named with "is" still maps to the "Enable" key through its annotation.
     */
    @JSONField(
            name = "Enable"
    )
    public boolean isEnable() {
        return this.Enable;
    }

    /**
     * Each setter repeats its getter's key, so parsing reads the same name that serialization
     * writes and a record round-trips unchanged.
     */
    @JSONField(
            name = "Channel"
    )
    public void setChannel(int channel) {
        this.Channel = channel;
    }

    @JSONField(
            name = "ConfName"
    )
    public void setConfName(String confName) {
        this.ConfName = confName;
    }

    @JSONField(
            name = "DevType"
    )
    public void setDevType(String devType) {
        this.DevType = devType;
    }

    @JSONField(
            name = "Enable"
    )
    public void setEnable(boolean enable) {
        this.Enable = enable;
    }

    /**
     * Stored as given; no address format is checked here.
     */
    @JSONField(
            name = "IPAddress"
    )
    public void setIPAddress(String ipAddress) {
        this.IPAddress = ipAddress;
    }

    @JSONField(
            name = "Interval"
    )
    public void setInterval(int interval) {
        this.Interval = interval;
    }

    @JSONField(
            name = "MacAddr"
    )
    public void setMacAddr(String macAddr) {
        this.MacAddr = macAddr;
    }

    @JSONField(
            name = "MainRtspUrl"
    )
    public void setMainRtspUrl(String mainRtspUrl) {
        this.MainRtspUrl = mainRtspUrl;
    }

    @JSONField(
            name = "PassWord"
    )
    public void setPassWord(String passWord) {
        this.PassWord = passWord;
    }

    /**
     * Any int is accepted; no port range is enforced.
     */
    @JSONField(
            name = "Port"
    )
    public void setPort(int port) {
        this.Port = port;
    }

    @JSONField(
            name = "Protocol"
    )
    public void setProtocol(String protocol) {
        this.Protocol = protocol;
    }

    @JSONField(
            name = "SerialNo"
    )
    public void setSerialNo(String serialNo) {
        this.SerialNo = serialNo;
    }

    @JSONField(
            name = "StreamType"
    )
    public void setStreamType(String streamType) {
        this.StreamType = streamType;
    }

    @JSONField(
            name = "SubRtspUrl"
    )
    public void setSubRtspUrl(String subRtspUrl) {
        this.SubRtspUrl = subRtspUrl;
    }

    /**
     * The int is stored unchanged, with no range check.
     */
    @JSONField(
            name = "TransModel"
    )
    public void setTransModel(int transModel) {
        this.TransModel = transModel;
    }

    /**
     * Like the other setters, this overwrites the field with no null check.
     */
    @JSONField(
            name = "UserName"
    )
    public void setUserName(String userName) {
        this.UserName = userName;
    }
}
