/*
 * Holds a timer record for fastjson: name, ID, date-time and cycle strings, a timer type number
 * and an enable flag, plus the action and type strings that IOTTimer lacks. The annotations pin
 * each key to its capitalized form. Without them, bean naming would give lowercase keys such as
 * dateTime.
 */
package com.lib.sdk.bean.iot;

import com.alibaba.fastjson.annotation.JSONField;

public class IOTCtrlTimer {
    private String Action;
    private String Cycle;
    private String DateTime;
    private String ID;
    private String Name;
    private String Type;
    /**
     * An int defaults to 0 and a boolean to false when the key is missing, so absence cannot be
     * told apart from an explicit 0 or false.
     */
    private int TimerType;
    private boolean Enable;

    @JSONField(name = "Action")
    public String getAction() {
        return Action;
    }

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

    @JSONField(name = "Type")
    public String getType() {
        return Type;
    }

    @JSONField(name = "Enable")
    public boolean isEnable() {
        return Enable;
    }

    @JSONField(name = "Action")
    public void setAction(String action) {
        Action = action;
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

    @JSONField(name = "Type")
    public void setType(String type) {
        Type = type;
    }

    @JSONField(name = "TimerType")
    public void setTimerType(int timerType) {
        TimerType = timerType;
    }
}
