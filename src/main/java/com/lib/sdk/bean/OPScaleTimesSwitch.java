/*
 * Holds four values with getter and setter pairs: the int fields streamType and streamSync, and
 * the float zoom factors times and timesOri, so fractional factors pass through unchanged; nothing
 * checks any range.
 */
package com.lib.sdk.bean;

/** Command OPScaleTimesSwitch: the zoom of a lens. */
public class OPScaleTimesSwitch {
    private int streamType;
    private float timesOri;
    private float times;
    private int streamSync;

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public float getTimesOri() {
        return timesOri;
    }

    public void setTimesOri(float timesOri) {
        this.timesOri = timesOri;
    }

    public float getTimes() {
        return times;
    }

    public void setTimes(float times) {
        this.times = times;
    }

    public int getStreamSync() {
        return streamSync;
    }

    public void setStreamSync(int streamSync) {
        this.streamSync = streamSync;
    }
}
