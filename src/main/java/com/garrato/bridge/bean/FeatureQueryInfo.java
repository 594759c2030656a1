/*
 * Names one attribute of one feature on a device endpoint, with no value, as the key-only
 * counterpart of FeatureUpdateInfo; its accessors only store and return.
 */
package com.garrato.bridge.bean;

public class FeatureQueryInfo {
    private String featureId; //特性ID
    private String attrId; //属性ID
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
}
