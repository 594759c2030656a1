/*
 * Holds a status report: type, rc_id and did strings plus an array of CtrlSynStatusStatus entries.
 */
package com.dorlavex.yaokansdk.model;

public class CtrlSynStatus {
    private String type;
    private String rc_id;
    private String did;
    /**
     * The array is stored and returned by reference, so writes through getStatus change this
     * object, and the array stays null until setStatus runs.
     */
    private CtrlSynStatusStatus[] status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRc_id() {
        return rc_id;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public CtrlSynStatusStatus[] getStatus() {
        return status;
    }

    public void setStatus(CtrlSynStatusStatus[] status) {
        this.status = status;
    }


}
