/*
 * Holds one string field with a getter and setter; it is null until set.
 */
package com.lib.sdk.bean;

/** Command EncyptChipInfo. */
public class EncyptChipInfoBean {
    private String oEMID;

    public String getoEMID() {
        return oEMID;
    }

    public void setoEMID(String oEMID) {
        this.oEMID = oEMID;
    }
}
