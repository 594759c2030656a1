/*
 * No field carries @Expose, so Gson matches keys by field name, d_type included; a field stays
 * null when its key is missing.
 */
package com.dorlavex.yaokansdk.model;

/**
 * The device's answer to the SoftAP registration line.
 */
public class ApReturn {
    private String mac;
    private String pk;
    private String d_type;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getD_type() {
        return d_type;
    }

    public void setD_type(String d_type) {
        this.d_type = d_type;
    }
}
