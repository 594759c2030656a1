/*
 * Carries a new value for one feature attribute on a device endpoint; its fields match
 * FeatureQueryInfo plus attrValue, and no accessor validates.
 */
package com.garrato.bridge.bean;

public class FeatureUpdateInfo {
    private String featureId; //特性ID
    private String attrId; //属性ID
    private Object attrValue; //属性值
    /**
     * An int, so an unset endpoint reads as 0 rather than null.
     */
    private int endpoint; //设备端点

    public void setEndpoint(int endpoint) {
        this.endpoint = endpoint;
    }

    public int getEndpoint() {
        return endpoint;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getAttrId() {
        return attrId;
    }

    public void setAttrValue(Object attrValue) {
        this.attrValue = attrValue;
    }

    public Object getAttrValue() {
        return attrValue;
    }
}
