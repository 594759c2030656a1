/*
 * A plain holder filled through setters. The name, MAC, product ID and serial number can be read
 * back, while rssi, bleStatusCode and version have setters only and cannot be read through this
 * class. Every field keeps the value set, with strings null and ints 0 until then.
 */
package com.lib.sdk.bean.bluetooth;

/** A device found by a BLE scan: its name, MAC, product ID, serial number, signal, status and version. */
public class XMBleInfo {
    private String name;
    private String mac;
    private String productId;
    private String devSn;
    private int rssi;
    private int bleStatusCode;
    private int version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDevSn() {
        return devSn;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setBleStatusCode(int bleStatusCode) {
        this.bleStatusCode = bleStatusCode;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
