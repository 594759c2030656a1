/*
 * Builds a study command string from rid, device_type and key, which are set by the constructor or
 * setters. getStudyCode serializes the object with Gson and puts the prefix 55 in front of the
 * JSON.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.Gson;

public class BigAppleStudy {

    private String rid;
    private String device_type;
    private String key;

    public BigAppleStudy(String rid, String device_type, String key){
        this.rid = rid;
        this.device_type = device_type;
        this.key = key;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStudyCode(){
        // A new Gson is built on each call, and Gson leaves null fields out by default, so a null
        // key yields JSON holding only rid and device_type.
        return "55" + new Gson().toJson(this);
    }
}
