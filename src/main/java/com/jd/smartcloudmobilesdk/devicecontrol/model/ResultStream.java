/*
 * Holds one data stream's identity and reading. Every field is a String, so current_value stays
 * unparsed and units and value_des stay separate from it. Result keeps a list of these and
 * DevDetailModel keeps one. Both classes are Serializable, and these all-String fields serialize
 * without pulling in other types.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;

public class ResultStream implements Serializable{
    public String stream_id;
    public String stream_name;
    public String stream_type;
    public String current_value;
    public String value_des;
    public String units;
    public String at;

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getStream_name() {
        return stream_name;
    }

    public void setStream_name(String stream_name) {
        this.stream_name = stream_name;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    /**
     * Returns the stored text as is; no numeric conversion happens here.
     */
    public String getCurrent_value() {
        return current_value;
    }

    public void setCurrent_value(String current_value) {
        this.current_value = current_value;
    }

    public String getValue_des() {
        return value_des;
    }

    public void setValue_des(String value_des) {
        this.value_des = value_des;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }
}
