/*
 * Holds the fields of one command with getter and setter pairs: the device id, channel, command
 * id, a stop flag, speed and a sequence number. Nothing checks ranges or ties the fields together;
 * devId stays null and the ints stay 0 until set.
 */
package com.lib.sdk.bean;

/** One PTZ (head turn) command. */
public class PtzCtrlInfoBean {
    private String devId;
    private int chnId;
    private int ptzCommandId;
    private boolean stop;
    private int speed;
    private int seq;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getChnId() {
        return chnId;
    }

    public void setChnId(int chnId) {
        this.chnId = chnId;
    }

    public int getPtzCommandId() {
        return ptzCommandId;
    }

    public void setPtzCommandId(int ptzCommandId) {
        this.ptzCommandId = ptzCommandId;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
