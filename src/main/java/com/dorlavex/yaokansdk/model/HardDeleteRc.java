/*
 * Outgoing payload naming the rid to remove and a code; the no-argument constructor leaves both
 * null for filling by setters or by a JSON parser.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Payload that deletes a stored remote from a device.
 */
public class HardDeleteRc {
    private String rid;
    private String code;

    public HardDeleteRc() {
    }

    public HardDeleteRc(String rid, String code) {
        this.rid = rid;
        this.code = code;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
