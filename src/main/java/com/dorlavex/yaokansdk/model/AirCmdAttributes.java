/*
 * Holds per-mode settings for an air command as plain getters and setters with no validation: two
 * int fields and five Mode references, one for each named mode.
 */
package com.dorlavex.yaokansdk.model;

public class AirCmdAttributes {
    /**
     * Both ints default to 0, and the class gives no meaning to any value, so setters store
     * whatever they are passed.
     */
    private int verticalIndependent;
    private int horizontalIndependent;
    /**
     * Each Mode field stays null until its setter is called, and nothing here fills a default, so
     * readers must handle null for any mode.
     */
    private Mode hot;
    private Mode auto;
    private Mode dry;
    private Mode wind;
    private Mode cold;

    public int getVerticalIndependent() {
        return verticalIndependent;
    }

    public void setVerticalIndependent(int verticalIndependent) {
        this.verticalIndependent = verticalIndependent;
    }

    public int getHorizontalIndependent() {
        return horizontalIndependent;
    }

    public void setHorizontalIndependent(int horizontalIndependent) {
        this.horizontalIndependent = horizontalIndependent;
    }

    public Mode getHot() {
        return hot;
    }

    public void setHot(Mode hot) {
        this.hot = hot;
    }

    public Mode getAuto() {
        return auto;
    }

    public void setAuto(Mode auto) {
        this.auto = auto;
    }

    public Mode getDry() {
        return dry;
    }

    public void setDry(Mode dry) {
        this.dry = dry;
    }

    public Mode getWind() {
        return wind;
    }

    public void setWind(Mode wind) {
        this.wind = wind;
    }

    public Mode getCold() {
        return cold;
    }

    public void setCold(Mode cold) {
        this.cold = cold;
    }
}
