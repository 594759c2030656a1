/*
 * Holds the DHCP setting of one network interface as a fastjson bean: the interface name and
 * whether DHCP is on, with each field and accessor pinned to the same JSON key.
 */
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 网口的DHCP
 */

public class NetDhcp {

    @JSONField(name = "Interface")
    public String Interface;
    /**
     * When the JSON has no Enable key this stays false, the Java default for a boolean.
     */
    @JSONField(name = "Enable")
    public boolean Enable;

    //------------------------------------------------------------------------------------------------------------------------
    //getter setter
    @JSONField(name = "Interface")
    public String getInterface() {
        return Interface;
    }
    @JSONField(name = "Enable")
    public boolean isEnable() {
        return Enable;
    }
    @JSONField(name = "Enable")
    public void setEnable(boolean enable) {
        Enable = enable;
    }
    @JSONField(name = "Interface")
    public void setInterface(String anInterface) {
        Interface = anInterface;
    }
}
