/*
 * Gson target for a catalogue remote; several fields map from differently named JSON keys, e.g.
 * tId from be_rc_type and beRmodel from be_rmodel, and protected access lets subclasses reach
 * them.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A remote control of the cloud's catalogue.
 */
public class RcDevice {
    @Expose
    protected String rid;
    @Expose
    protected String name;
    @Expose
    @SerializedName("be_rc_type")
    protected int tId;
    @Expose
    @SerializedName("be_rmodel")
    protected String beRmodel;
    @Expose
    protected String rmodel;
    @Expose
    protected String rdesc;
    @Expose
    @SerializedName("order_no")
    protected int orderNo;
    @Expose
    protected int zip;
    @Expose
    protected int version;
    @Expose
    protected String codeset;
}
