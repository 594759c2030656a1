/*
 * Gson target for the single did string a cloud call returns; it stays null if the reply lacks it.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * A new device id from the cloud.
 */
public class DidResult {
    @Expose
    private String did;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
