/*
 * Holds connection details for a device (mac, type, ip, port, pin, did, version and a few flags)
 * and converts it to a YkDevice with transToDevice. Mac handling spans three places: setMac strips
 * colons, getMac also upper-cases on read, and equals and hashCode use the stored field. Identity
 * in sets and maps therefore rests on the stored mac alone.
 */
package com.dorlavex.yaokansdk.model;

import android.text.TextUtils;

import java.util.Objects;

public class LanDevice {
    /**
     * Most strings default to empty rather than null. did and version start null, and rf starts as
     * "0".
     */
    private String mac="";
    private String type="";
    private String ip="";
    private String port="";
    private String devicePin="";
    /**
     * isLan starts true and changes only through setLan.
     */
    private boolean isLan=true;
    private String did;
    private boolean isBind;
    private String version;
    private int i;
    private String rf="0";
    private String outsideflash="";
    private String key_adc="";

    public YkDevice transToDevice(){
        YkDevice ykDevice = new YkDevice();
        // The result is always marked online and LAN with an empty model, and its name comes from
        // type, not from any name field.
        ykDevice.setOnline(true);
        // Passes the normalized mac from getMac, not the raw field, so the YkDevice mac can differ
        // in case from the value equals compares.
        ykDevice.setMac(this.getMac());
        ykDevice.setDid(this.getDid());
        ykDevice.setVersion(this.getVersion());
        ykDevice.setName(this.type);
        ykDevice.setLan(true);
        ykDevice.setModel("");
        // rf is copied when it is non-empty or when type contains RF. The default "0" passes the
        // first test, so rf is copied unless it was set empty or null. For example, rf "" with
        // type "RF1" still copies "".
        if(!TextUtils.isEmpty(getRf()) || (!TextUtils.isEmpty(type) && type.contains("RF"))){
            ykDevice.setRf(getRf());
        }
        return ykDevice;
    }

    public String getRf() {
        return rf;
    }

    public void setRf(String rf) {
        this.rf = rf;
    }

    public String getOutsideflash() {
        return outsideflash;
    }

    public void setOutsideflash(String outsideflash) {
        this.outsideflash = outsideflash;
    }

    public String getKey_adc() {
        return key_adc;
    }

    public void setKey_adc(String key_adc) {
        this.key_adc = key_adc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDevicePin() {
        return devicePin;
    }

    public void setDevicePin(String devicePin) {
        this.devicePin = devicePin;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    /**
     * The getter returns a normalized copy and leaves the stored field as is; e.g. "aa:bb:cc"
     * is returned as "AABBCC". equals and hashCode read the field directly.
     */
    public String getMac() {
        if (!TextUtils.isEmpty(mac)) {
            return mac.replaceAll(":", "").toUpperCase();
        }
        return mac;
    }

    public void setMac(String mac) {
        // Colons are stripped on set but case is kept, so "aa:bb" and "AA:BB" are stored
        // differently.
        if(!TextUtils.isEmpty(mac)) {
            mac = mac.replaceAll(":","");
        }
        this.mac = mac;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Neither part is checked, so with the defaults this returns ":".
     */
    public String getIpAndPort() {
        return ip + ":" + port;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public boolean isLan() {
        return isLan;
    }

    public void setLan(boolean lan) {
        isLan = lan;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LanDevice lanDevice = (LanDevice) o;
        // Compares the raw field, so macs differing only in case are unequal.
        return Objects.equals(mac, lanDevice.mac);
    }

    @Override
    public int hashCode() {
        // Hashes the same raw field that equals compares, which keeps the two consistent for set
        // and map use.
        return Objects.hash(mac);
    }

    @Override
    public String toString() {
        // Prints the raw mac, not the getMac form, and leaves out rf, outsideflash and key_adc.
        return "LanDevice{" +
                "mac='" + mac + '\'' +
                ", type='" + type + '\'' +
                ", ip='" + ip + '\'' +
                ", port='" + port + '\'' +
                ", devicePin='" + devicePin + '\'' +
                ", isLan=" + isLan +
                ", did='" + did + '\'' +
                ", isBind=" + isBind +
                ", version='" + version + '\'' +
                ", i=" + i +
                '}';
    }
}
