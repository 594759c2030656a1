/*
 * Serializable bind details in five public string fields; every getter turns a null field into "",
 * so callers reading through getters never need a null check, though direct field reads still see
 * null.
 */
package com.jd.smartcloudmobilesdk.activate;

import java.io.Serializable;

public class BindModel implements Serializable {

    public String status;
    public String device_name;
    /**
     * feed_id_str and feed_id are separate fields with no link between them; setting one leaves
     * the other unchanged.
     */
    public String feed_id_str;
    public String feed_id;
    public String pin;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDevice_name() {
        return device_name == null ? "" : device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getFeed_id_str() {
        return feed_id_str == null ? "" : feed_id_str;
    }

    public void setFeed_id_str(String feed_id_str) {
        this.feed_id_str = feed_id_str;
    }

    public String getFeed_id() {
        return feed_id == null ? "" : feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getPin() {
        return pin == null ? "" : pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
