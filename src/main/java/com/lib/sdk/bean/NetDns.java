/*
 * Holds the primary and spare DNS server addresses of a network interface as a fastjson bean, with
 * each field and accessor pinned to the JSON keys Address and SpareAddress.
 */
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 网口的DNS
 */

public class NetDns {

    @JSONField(name = "Address")
    public String Address;
    /**
     * Stays null when the JSON has no spare address, so readers must handle a missing value.
     */
    @JSONField(name = "SpareAddress")
    public String SpareAddress;

    //------------------------------------------------------------------------------------------------------------------------
    //getter setter
    @JSONField(name = "Address")
    public String getAddress() {
        return Address;
    }
    @JSONField(name = "SpareAddress")
    public String getSpareAddress() {
        return SpareAddress;
    }
    @JSONField(name = "Address")
    public void setAddress(String address) {
        Address = address;
    }
    @JSONField(name = "SpareAddress")
    public void setSpareAddress(String spareAddress) {
        SpareAddress = spareAddress;
    }
}
