/*
 * Immutable pair of a rid and a status with value equality, so two reads of a device's list can be
 * compared entry by entry or kept in hash sets.
 */
package com.dorlavex.yaokansdk.model;

import java.util.Objects;

/**
 * A remote stored on a device and its status; equal when rid and status match.
 */
public class CtrlStatus {
    private String rid;
    private int status;

    public CtrlStatus(String rid, int status) {
        this.rid = rid;
        this.status = status;
    }

    public String getRid() {
        return rid;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and rejects null without a separate check.
        if (!(o instanceof CtrlStatus)) return false;
        CtrlStatus that = (CtrlStatus) o;
        return status == that.status && Objects.equals(rid, that.rid);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal objects share a hash; e.g. ("a",1)
        // equals ("a",1) but not ("a",0).
        return Objects.hash(rid, status);
    }
}
