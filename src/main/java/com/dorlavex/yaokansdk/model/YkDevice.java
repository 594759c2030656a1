/*
 * Persists a configured device through LitePalSupport, with its cloud did, MAC, name, rf flag,
 * model, firmware version and LAN flag, plus an online flag kept only in memory. The @Expose marks
 * pick out the fields meant for Gson.
 */
package com.dorlavex.yaokansdk.model;

import com.dorlavex.litepal.crud.LitePalSupport;
import com.google.gson.annotations.Expose;

/**
 * A configured device, stored by MAC: its cloud device id (did), name, model, firmware version,
 * RF flag, and whether it is online and reached on the LAN.
 */
public class YkDevice extends LitePalSupport {
    /**
     * Has only a getter; its value comes from the stored row.
     */
    private long id;
    @Expose
    private String did;
    @Expose
    private String mac;
    @Expose
    private String name;
    @Expose
    private String rf;
    private String model;
    private String version;
    private boolean lan;
    /**
     * transient, so Java serialization and Gson skip it; it holds the current reachability only
     * while the object lives.
     */
    private transient boolean online;

    public long getId() {
        return id;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRf() {
        return rf;
    }

    public void setRf(String rf) {
        this.rf = rf;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isLan() {
        return lan;
    }

    public void setLan(boolean lan) {
        this.lan = lan;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Leaves out rf, model, version and lan, so two devices that differ only there print alike.
     */
    @Override
    public String toString() {
        return "YkDevice{did='" + did + "', mac='" + mac + "', name='" + name + "', online=" + online + "}";
    }
}
