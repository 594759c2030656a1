/*
 * Value object for the data a lock returns when binding: address, random bytes, serial number,
 * type code, model and initial name, each set and read through plain accessors.
 */
package com.lorreno.opensdk.data;

import com.lorreno.opensdk.utils.CipherUtils;

import java.io.Serializable;

/**
 * 绑定返回信息实体类
 */

public class BleBindInfo implements Serializable, Cloneable {
    private String macAddress;
    private byte[] randomBytes;
    private String sn;
    private int devType;
    private String model;
    private String initName;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Returns the stored array itself, so a caller that changes its bytes changes this object too.
     */
    public byte[] getRandomBytes() {
        return randomBytes;
    }

    public void setRandomBytes(byte[] randomBytes) {
        this.randomBytes = randomBytes;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getInitName() {
        return initName;
    }

    public void setInitName(String initName) {
        this.initName = initName;
    }

    @Override
    public String toString() {
        // The random bytes go through CipherUtils.bytesToString instead of being concatenated
        // directly, since plain array concatenation would show only a type and hash.
        return "BleBindInfo{" +
                "macAddress='" + macAddress + '\'' +
                ", random byte: " + CipherUtils.bytesToString(randomBytes) + '\'' +
                ", sn='" + sn + '\'' +
                ", devType=" + devType +
                ", Model='" + model + '\'' +
                ", initName='" + initName + '\'' +
                '}';
    }
}
