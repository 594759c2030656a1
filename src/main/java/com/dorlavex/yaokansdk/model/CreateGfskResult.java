/*
 * Gson target holding the rid the cloud gave a new RF remote and the MAC it was created for; both
 * stay null when the reply omits them.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * A GFSK (RF) remote created by the cloud.
 */
public class CreateGfskResult {
    @Expose
    private String rid;
    @Expose
    private String mac;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
