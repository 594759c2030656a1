/*
 * Holds a timer record for fastjson with name, ID, date-time and cycle strings, a timer type
 * number and an enable flag. It matches IOTCtrlTimer without the Action and Type keys.
 */
package com.lib.sdk.bean.iot;

import com.alibaba.fastjson.annotation.JSONField;

public class IOTTimer {

    /**
     * Cycle and DateTime are kept as raw strings; no parsing or format check happens here.
     */
    private String Cycle;
    private String DateTime;
    private String ID;
    private String Name;
    private int TimerType;
    /**
     * Exposed as isEnable and setEnable but annotated Enable, so the key keeps its capital E. A
     * missing key leaves false.
     */
    private boolean Enable;

    @JSONField(name = "Cycle")
    public String getCycle() {
        return Cycle;
    }

    @JSONField(name = "DateTime")
    public String getDateTime() {
        return DateTime;
    }

    @JSONField(name = "ID")
    public String getID() {
        return ID;
    }

    @JSONField(name = "Name")
    public String getName() {
        return Name;
    }

    @JSONField(name = "TimerType")
    public int getTimerType() {
        return TimerType;
    }

    @JSONField(name = "Enable")
    public boolean isEnable() {
        return Enable;
    }

    @JSONField(name = "Cycle")
    public void setCycle(String cycle) {
        Cycle = cycle;
    }

    @JSONField(name = "DateTime")
    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    @JSONField(name = "Enable")
    public void setEnable(boolean enable) {
        Enable = enable;
    }

    @JSONField(name = "ID")
    public void setID(String ID) {
        this.ID = ID;
    }

    @JSONField(name = "Name")
    public void setName(String name) {
        Name = name;
    }

    @JSONField(name = "TimerType")
    public void setTimerType(int timerType) {
        TimerType = timerType;
    }
}
