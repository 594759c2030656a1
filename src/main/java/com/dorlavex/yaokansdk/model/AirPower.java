/*
 * A record pairing a mac string with an int power and a double powerCon, built as a LitePalSupport
 * subclass.
 */
package com.dorlavex.yaokansdk.model;

import com.dorlavex.litepal.crud.LitePalSupport;

public class AirPower extends LitePalSupport {
    /**
     * Only the getter and setter touch id; nothing in this class assigns it.
     */
    private int id;
    private double powerCon;
    private int power;
    /**
     * The mac is stored exactly as given, unlike LanDevice, which strips colons.
     */
    private String mac;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPowerCon() {
        return powerCon;
    }

    public void setPowerCon(double powerCon) {
        this.powerCon = powerCon;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
