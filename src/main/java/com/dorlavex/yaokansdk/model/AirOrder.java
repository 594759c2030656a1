/*
 * Plain bean of five strings, each null until set. Nothing here checks that mode, speed or temp
 * hold allowed words or numbers, so temp is text such as "26", not an int.
 */
package com.dorlavex.yaokansdk.model;

/**
 * An air-conditioner order: mode (cold, hot, dry, wind, auto), speed 0-3, temperature and swing words.
 */
public class AirOrder {
    private String mode;
    private String speed;
    private String temp;
    /**
     * ver and hor hold the swing words as unchecked strings.
     */
    private String ver;
    private String hor;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getHor() {
        return hor;
    }

    public void setHor(String hor) {
        this.hor = hor;
    }
}
