/*
 * Gson target for one air-conditioner mode: the temperatures and fan speeds it allows, both as
 * string lists; a list stays null when the reply omits it.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * Settings an air conditioner offers in one mode.
 */
public class Mode {
    @Expose
    private List<String> temp;
    @Expose
    private List<String> speed;

    public List<String> getTemp() {
        return temp;
    }

    public void setTemp(List<String> temp) {
        this.temp = temp;
    }

    public List<String> getSpeed() {
        return speed;
    }

    public void setSpeed(List<String> speed) {
        this.speed = speed;
    }
}
