/*
 * Says when a scheduled task runs: a time-of-day string and a bit mask of week days. With Monday
 * as bit 0, Tuesday is bit 1 and Wednesday bit 2.
 */
package com.garrato.bridge.bean;

/**
 * When a scheduled task runs: a time of day and the week days it repeats on. Field names are the MessagePack keys.
 */
public class TriggerInfo {
    private String time; //触发时间 HH:mm
    /**
     * Monday and Wednesday give 1 + 4 = 5; every day gives 127; 0 sets no day.
     */
    private int repeat; //重复的星期, bit 0 = Monday

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getRepeat() {
        return repeat;
    }
}
