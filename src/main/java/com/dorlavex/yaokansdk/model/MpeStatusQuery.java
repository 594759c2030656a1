/*
 * Packs main_mac, endpoint_mac, did and tid into JSON through getJson, which hands the whole
 * object to Gson, so the field names become the keys.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.Gson;

public class MpeStatusQuery {

    private String main_mac;
    private String endpoint_mac;
    private String did;
    /**
     * tid is set only by the constructor and has no accessor, yet Gson still serializes it.
     */
    private String tid;

    public MpeStatusQuery(String main_mac, String endpoint_mac, String did, String tid){
        this.main_mac = main_mac;
        this.endpoint_mac = endpoint_mac;
        this.did = did;
        this.tid = tid;
    }

    public String getJson(){
        // A new Gson is built on each call, and null fields are dropped under Gson defaults, so a
        // null did with the other three set yields three keys.
        return new Gson().toJson(this);
    }


    public String getMain_mac() {
        return main_mac;
    }

    public void setMain_mac(String main_mac) {
        this.main_mac = main_mac;
    }

    public String getEndpoint_mac() {
        return endpoint_mac;
    }

    public void setEndpoint_mac(String endpoint_mac) {
        this.endpoint_mac = endpoint_mac;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

}
