/*
 * Holds the device part of a Result. Its sub_devices list contains whole Result objects, which
 * lets a tree of results grow below one device. No field here carries a Gson @Expose mark, so a
 * Gson set to skip unmarked fields fills none of them.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;
import java.util.List;

public class ResultDevice implements Serializable {
    public String active_time;
    public String device_id;
    public String device_name;
    public String feed_id;
    /**
     * A plain int, so it reads 0 until set.
     */
    public int main_sub_type;
    public String status;
    /**
     * Each element is a full Result that can carry its own device with further sub_devices. The
     * list is null, not empty, until set.
     */
    public List<Result> sub_devices;
    /**
     * An int count, 0 until set.
     */
    public int timed_task_count;

    public String getActive_time() {
        return active_time;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public int getMain_sub_type() {
        return main_sub_type;
    }

    public void setMain_sub_type(int main_sub_type) {
        this.main_sub_type = main_sub_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Result> getSub_devices() {
        return sub_devices;
    }

    public void setSub_devices(List<Result> sub_devices) {
        this.sub_devices = sub_devices;
    }

    public int getTimed_task_count() {
        return timed_task_count;
    }

    public void setTimed_task_count(int timed_task_count) {
        this.timed_task_count = timed_task_count;
    }
}
