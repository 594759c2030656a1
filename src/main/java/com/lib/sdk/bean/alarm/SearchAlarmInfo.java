/*
 * Carries the parameters of one alarm search: a device ID, a channel number, an integer flag and
 * the Calendar day to search. Values are stored as given, with no validation. The ints default to
 * 0 and the other fields to null until set.
 */
package com.lib.sdk.bean.alarm;

import java.util.Calendar;

/**
 * ClassName : SearchAlarmInfo<br>
 * Function  : 查询报警信息的封装<br>
 */
public class SearchAlarmInfo {

    /**
     * 查找的日期
     * */
    private Calendar searchCalendar;

    /**
     *设备ID
     * */
    private String devId;

    /**
     *通道ID
     * */
    private int chnId;

    /**
     *标志位
     * */
    private int flag;

    public int getChnId() {
        return chnId;
    }

    public String getDevId() {
        return devId;
    }

    public int getFlag() {
        return flag;
    }

    public Calendar getSearchCalendar() {
        return searchCalendar;
    }

    public void setChnId(int chnId) {
        this.chnId = chnId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * The Calendar is kept by reference, so changing it after this call also changes what
     * getSearchCalendar returns.
     */
    public void setSearchCalendar(Calendar searchCalendar) {
        this.searchCalendar = searchCalendar;
    }
}
