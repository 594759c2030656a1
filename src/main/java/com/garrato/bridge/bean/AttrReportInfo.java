/*
 * Adds the value to the attribute's service id, attribute id and endpoint.
 */
package com.garrato.bridge.bean;

/**
 * One service attribute value that a device (or the app) reports.
 */
public class AttrReportInfo extends AttrReadRequestInfo {
    /**
     * Typed as Object so values of any type can be carried.
     */
    private Object attrValue; //属性值

    public void setAttrValue(Object attrValue) {
        this.attrValue = attrValue;
    }

    public Object getAttrValue() {
        return attrValue;
    }
}
