/*
 * Holds one pair of a status report; key and status are both strings and are kept as received,
 * with no parsing of the status.
 */
package com.dorlavex.yaokansdk.model;

/**
 * One key/status pair of a status report.
 */
public class CtrlSynStatusStatus {
    private String key;
    private String status;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
