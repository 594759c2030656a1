/*
 * Holds the attributes of one device returned by a WiFi scan as a mutable, serializable record.
 * Every field is public and also reachable through a plain getter and setter, so either path can
 * fill or read it. Two records are equal when their mac strings are equal. toString dumps every
 * field. The only logic beyond plain assignment is the isIotAlpha getter, which supplies a default
 * when the value is missing.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.gateway.GatewayDeviceIdt;

import java.io.Serializable;

/**
 * wifi扫描出来的对象
 */
public class WiFiScanDevice implements Serializable {

    /**
     * Identity of the record: equals compares only this field, so two scans reporting the same mac
     * count as one device whatever their other fields hold.
     */
    public String mac;
    public String feedid;
    public String original;
    public String CID;

    /**
     * Numeric fields stay 0 when never set, so a reader cannot tell an absent value from a
     * reported zero.
     */
    public int version;
    public String ip;
    public int port;
    public String productuuid;
    public String devkey;
    public int lancon;
    public int trantype;
    public String firmwareVersion;
    public String modelCode;
    public int state;
    public int devtype;
    public int protocol;
    public String parentmac; // 有值时表示网关子设备

    public String joySdkVersion;
    /**
     * When a WiFiScanDevice is serialized, this object is serialized with it whenever it is
     * non-null, so its type must itself be serializable for that to succeed.
     */
    public GatewayDeviceIdt d_idt;
    public String devSn;
    public String devAuthValue;
    /**
     * The field may hold null; read it through isIotAlpha() when the default is wanted.
     */
    public String isIotAlpha;
    public int batchBind;
    public int noSnapshot;
    public int subNoSnapshot;

    /**
     * Returns the stored value unless TextUtils.isEmpty reports it missing, in which case it
     * returns "0". For example, null yields "0", while a stored "1" comes back unchanged. Java
     * keeps methods and fields in separate namespaces, so this method and the field of the same
     * name are distinct members.
     */
    public String isIotAlpha() {
        if (!TextUtils.isEmpty(isIotAlpha)) {
            return isIotAlpha;
        } else {
            return "0";
        }
    }

    /**
     * Stores the value exactly as given, null included; only the getter substitutes the default.
     */
    public void setIotAlpha(String iotAlpha) {
        this.isIotAlpha = iotAlpha;
    }

    public GatewayDeviceIdt getD_idt() {
        return d_idt;
    }


    public void setD_idt(GatewayDeviceIdt d_idt) {
        this.d_idt = d_idt;
    }


    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public String getProductuuid() {
        return productuuid;
    }

    public void setProductuuid(String productuuid) {
        this.productuuid = productuuid;
    }

    public String getDevkey() {
        return devkey;
    }

    public void setDevkey(String devkey) {
        this.devkey = devkey;
    }

    public int getLancon() {
        return lancon;
    }

    public void setLancon(int lancon) {
        this.lancon = lancon;
    }

    public int getTrantype() {
        return trantype;
    }

    public void setTrantype(int trantype) {
        this.trantype = trantype;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDevtype() {
        return devtype;
    }

    public void setDevtype(int devtype) {
        this.devtype = devtype;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }



    public String getParentmac() {
        return parentmac;
    }

    public void setParentmac(String parentmac) {
        this.parentmac = parentmac;
    }

    public String getDevSn() {
        return devSn;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public String getJoySdkVersion() {
        return joySdkVersion;
    }

    public void setJoySdkVersion(String joySdkVersion) {
        this.joySdkVersion = joySdkVersion;
    }

    @Override
    public boolean equals(Object o) {
        // Only mac is compared; every other field is ignored. Objects of any other type, and null,
        // fall through to Object.equals, which compares identity, so the result for them is always
        // false.
        if (o instanceof WiFiScanDevice) {
            return mac.equals(((WiFiScanDevice) o).mac);
        }
        return super.equals(o);
    }

    public String getDevAuthValue() {
        return devAuthValue;
    }

    public void setDevAuthValue(String devAuthValue) {
        this.devAuthValue = devAuthValue;
    }

    public int getBatchBind() {
        return batchBind;
    }

    public void setBatchBind(int batchBind) {
        this.batchBind = batchBind;
    }



    public int getNoSnapshot() {
        return noSnapshot;
    }

    public void setNoSnapshot(int noSnapshot) {
        this.noSnapshot = noSnapshot;
    }

    public int getSubNoSnapshot() {
        return subNoSnapshot;
    }

    public void setSubNoSnapshot(int subNoSnapshot) {
        this.subNoSnapshot = subNoSnapshot;
    }

    @Override
    public String toString() {
        // Prints every field in a fixed order that differs from declaration order. String fields
        // are wrapped in single quotes, so a null shows as 'null', and d_idt is printed through
        // its own toString.
        return "WiFiScanDevice{" +
                "version=" + version +
                ", mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", feedid='" + feedid + '\'' +
                ", productuuid='" + productuuid + '\'' +
                ", devkey='" + devkey + '\'' +
                ", lancon=" + lancon +
                ", trantype=" + trantype +
                ", CID='" + CID + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", modelCode='" + modelCode + '\'' +
                ", state=" + state +
                ", devtype=" + devtype +
                ", protocol=" + protocol +
                ", parentmac='" + parentmac + '\'' +
                ", d_idt=" + d_idt +
                ", devSn='" + devSn + '\'' +
                ", joySdkVersion='" + joySdkVersion + '\'' +
                ", devAuthValue='" + devAuthValue + '\'' +
                ", batchBind=" + batchBind +
                ", noSnapshot=" + noSnapshot +
                ", subNoSnapshot=" + subNoSnapshot +
                ", isIotAlpha='" + isIotAlpha + '\'' +
                ", original='" + original + '\'' +
                '}';
    }
}
