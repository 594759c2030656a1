/*
 * Both fields carry @Expose, so a Gson built to skip fields without it still reads them; powerCon
 * stays 0.0 when the record lacks it.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * One power-use record of an air conditioner from the cloud.
 */
public class AirPowerResult {
    @Expose
    private String time;
    @Expose
    private double powerCon;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getPowerCon() {
        return powerCon;
    }

    public void setPowerCon(double powerCon) {
        this.powerCon = powerCon;
    }
}
