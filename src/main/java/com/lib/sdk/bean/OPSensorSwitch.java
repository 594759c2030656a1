/*
 * Holds two ints, sensor and streamType, with getter and setter pairs and no range checks.
 */
package com.lib.sdk.bean;

/** Command OPSensorSwitch: the lens to show. */
public class OPSensorSwitch {
    private int sensor;
    private int streamType;

    public int getSensor() {
        return sensor;
    }

    public void setSensor(int sensor) {
        this.sensor = sensor;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
}
