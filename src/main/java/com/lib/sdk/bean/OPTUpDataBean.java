/*
 * Holds a text specificType and an int upLoadDataType, each with a getter and setter; neither is
 * checked, so both go out exactly as set.
 */
package com.lib.sdk.bean;

/** Command OPTUpData: the kind of data a device is to upload. */
public class OPTUpDataBean {
    private String specificType;
    private int upLoadDataType;

    public String getSpecificType() {
        return specificType;
    }

    public void setSpecificType(String specificType) {
        this.specificType = specificType;
    }

    public int getUpLoadDataType() {
        return upLoadDataType;
    }

    public void setUpLoadDataType(int upLoadDataType) {
        this.upLoadDataType = upLoadDataType;
    }
}
