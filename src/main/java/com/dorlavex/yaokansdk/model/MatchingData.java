/*
 * Gson target for one candidate remote; a missing rid or name stays null and a missing order_no
 * leaves orderNo at 0.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One remote that may fit the user's device, in the order to try it.
 */
public class MatchingData {
    @Expose
    private String rid;
    @Expose
    private String name;
    /**
     * Maps the JSON name order_no onto orderNo; without it Gson would look for orderNo and leave
     * the field at 0.
     */
    @Expose
    @SerializedName("order_no")
    private int orderNo;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }
}
