/*
 * Plain bean for one shared-device record: accessors over the share id, the device's id, name,
 * type, login and pid, plus a map of device tokens keyed by kind. getDeviceToken is its only
 * logic, a lookup in that map that tolerates a null map.
 */
package com.lib.sdk.bean.share;

import java.util.Map;

/** A device another account shares with this one. */
public class OtherShareDevUserBean {
    private String shareId;
    private String devId;
    private String devName;
    /**
     * Typed as Object, so a reader must handle both a Number and a String before using it.
     */
    private Object devType;
    private String loginName;
    private String password;
    private String pid;
    /**
     * Keyed by token kind. It stays null until setDeviceTokens is called.
     */
    private Map<String, String> deviceTokens;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    /** A number or a numeric string, as the share record has it. */
    public Object getDevType() {
        return devType;
    }

    public void setDevType(Object devType) {
        this.devType = devType;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /** The device's login token of the kind (e.g. "AdminToken"). */
    public String getDeviceToken(String kind) {
        // A missing map gives null, the same result as a kind the map lacks. For example,
        // getDeviceToken("AdminToken") is null both before setDeviceTokens is called and when the
        // map has no such key.
        return deviceTokens == null ? null : deviceTokens.get(kind);
    }

    public Map<String, String> getDeviceTokens() {
        // Returns the stored map itself, so changes made through it show up in later
        // getDeviceToken calls.
        return deviceTokens;
    }

    public void setDeviceTokens(Map<String, String> deviceTokens) {
        this.deviceTokens = deviceTokens;
    }
}
