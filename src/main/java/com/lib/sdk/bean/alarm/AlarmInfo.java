/*
 * Holds two strings, id and startTime, with getters and setters; the start time is kept as text
 * and never parsed here.
 */
package com.lib.sdk.bean.alarm;

/** One alarm of a device: its id and start time. */
public class AlarmInfo {
    private String id;
    private String startTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
