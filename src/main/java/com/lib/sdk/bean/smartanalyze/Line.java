/*
 * Serializable bean pairing an end point with a start point, which fastjson maps to and from the
 * JSON keys EndPt and StartPt.
 */
package com.lib.sdk.bean.smartanalyze;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Line implements Serializable {
    /**
     * Both points are created up front, so the getters return an empty object rather than null
     * unless a setter is given null.
     */
    private Endpt endpt = new Endpt();
    private Startpt startpt = new Startpt();

    @JSONField(name = "EndPt")
    public Endpt getEndpt() {
        return this.endpt;
    }

    @JSONField(name = "StartPt")
    public Startpt getStartpt() {
        return this.startpt;
    }

    @JSONField(name = "EndPt")
    public void setEndpt(Endpt endpt) {
        this.endpt = endpt;
    }

    @JSONField(name = "StartPt")
    public void setStartpt(Startpt startpt) {
        this.startpt = startpt;
    }

    public String toString() {
        return "Line{endpt=" + this.endpt + ", startpt=" + this.startpt + '}';
    }
}
