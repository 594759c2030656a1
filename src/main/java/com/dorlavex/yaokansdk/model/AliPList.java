/*
 * Both fields are @Expose strings, and each is null when the JSON lacks it.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * A room of a voice platform's place list.
 */
public class AliPList {
    @Expose
    private String pid;
    @Expose
    private String name;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
