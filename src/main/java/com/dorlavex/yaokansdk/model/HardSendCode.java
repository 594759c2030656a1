/*
 * Pairs a rid with a keyid. Both start null under the no-argument constructor and are set only
 * through the two-argument constructor or the setters.
 */
package com.dorlavex.yaokansdk.model;

public class HardSendCode {
    private String rid;
    private String keyid;

    public HardSendCode() {
    }

    public HardSendCode(String rid, String keyid) {
        this.rid = rid;
        this.keyid = keyid;
    }

    public String getRid() {
        return this.rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getKeyid() {
        return this.keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }
}
