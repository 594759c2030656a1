/*
 * Persists a remote control through LitePalSupport, tied to a device by did and mac. It also keeps
 * rid, bid, brand, beRmodel, tid, name, rmodel and type as strings.
 */
package com.dorlavex.yaokansdk.model;

import com.dorlavex.litepal.crud.LitePalSupport;

/**
 * A remote control bound to a device, stored by rid.
 */
public class YkRemoteControl extends LitePalSupport {
    /**
     * Has only a getter; its value comes from the stored row.
     */
    private long id;
    /**
     * rid has a getter but no setter, so neither constructor nor setter here fills it.
     */
    private String rid;
    private String bid;
    private String brand;
    private String beRmodel;
    /**
     * did and mac hold the same values as the YkDevice the remote belongs to.
     */
    private String did;
    private String mac;
    private String tid;
    private String name;
    private String rmodel;
    private String type;

    public long getId() {
        return id;
    }

    public String getRid() {
        return rid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBeRmodel() {
        return beRmodel;
    }

    public void setBeRmodel(String beRmodel) {
        this.beRmodel = beRmodel;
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

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRmodel() {
        return rmodel;
    }

    public void setRmodel(String rmodel) {
        this.rmodel = rmodel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
