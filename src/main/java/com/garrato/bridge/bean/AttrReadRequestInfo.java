/*
 * Names one service attribute of a device to read by service id, attribute id and endpoint.
 * AttrReportInfo adds a value, AttrReadResponseInfo a value and a status, and
 * AttrWriteResponseInfo a status with no value.
 */
package com.garrato.bridge.bean;

/**
 * Names one service attribute of a device to read, with no value field. Field names are the
 * MessagePack keys, here and in the Attr* beans built on it.
 */
public class AttrReadRequestInfo {
    private String svcId; //服务ID
    private String attrId; //属性ID
    /**
     * An int, so it defaults to 0 when never set.
     */
    private int endpoint; //设备端点

    public void setSvcId(String svcId) {
        this.svcId = svcId;
    }

    public String getSvcId() {
        return svcId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getAttrId() {
        return attrId;
    }

    public void setEndpoint(int endpoint) {
        this.endpoint = endpoint;
    }

    public int getEndpoint() {
        return endpoint;
    }
}
