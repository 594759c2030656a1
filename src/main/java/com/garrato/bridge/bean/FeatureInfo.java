/*
 * Mutable holder for one feature attribute value and its status on a device endpoint. It has the
 * fields of FeatureUpdateInfo plus status, and its accessors store and return values unchanged.
 */
package com.garrato.bridge.bean;

public class FeatureInfo {
    private String featureId; //特性ID
    private String attrId; //属性ID
    private Object attrValue; //属性值
    private int endpoint; //设备端点
    /**
     * Defaults to 0 until setStatus is called, and no range is enforced.
     */
    private int status; //状态

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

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
