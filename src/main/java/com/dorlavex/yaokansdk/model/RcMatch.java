/*
 * Gson target for one fitting remote, with rc_id naming it and order_no ranking it; the field
 * names match the JSON keys, so no @SerializedName is needed.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * One remote that fits a brand and type.
 */
public class RcMatch {
    @Expose
    private String rc_id;
    @Expose
    private int order_no;

    public String getRc_id() {
        return rc_id;
    }

    public int getOrder_no() {
        return order_no;
    }

    public void setOrder_no(int order_no) {
        this.order_no = order_no;
    }
}
