/*
 * Holds a result's sharing state as two strings. isShared is text rather than a boolean and
 * shared_count is text rather than a number, so tests or arithmetic on them need parsing first.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;

public class ResultShareInfo implements Serializable {
    public String isShared;
    public String shared_count;

    public String getIsShared() {
        return isShared;
    }

    public void setIsShared(String isShared) {
        this.isShared = isShared;
    }

    public String getShared_count() {
        return shared_count;
    }

    public void setShared_count(String shared_count) {
        this.shared_count = shared_count;
    }
}
