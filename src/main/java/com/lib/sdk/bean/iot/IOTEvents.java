/*
 * Holds one IoT event record for fastjson. It carries alarm identifiers and extra info, the device
 * ID and name, the event name and push message, numeric codes for action, duration, main and sub
 * type, maker and model, and an enable flag. Every accessor pair is annotated with its capitalized
 * key, so reading and writing use the field names regardless of Java bean naming. The class only
 * stores values; no field is checked or converted.
 */
package com.lib.sdk.bean.iot;

import com.alibaba.fastjson.annotation.JSONField;

public class IOTEvents {
    private String AlarmExInfo;
    private String AlarmId;
    private String DevID;
    private String DevName;
    private String Event;
    /**
     * The numeric fields default to 0 when a key is absent, so a reader cannot tell a missing code
     * from a sent 0.
     */
    private int EventAction;
    private int EventDuration;
    private int MainType;
    private int Manu;
    private int Model;
    private String PushMsg;
    private int SubType;
    private boolean IotIsEnable;

    @JSONField(name = "AlarmExInfo")
    public String getAlarmExInfo() {
        return AlarmExInfo;
    }

    @JSONField(name = "AlarmId")
    public String getAlarmId() {
        return AlarmId;
    }

    @JSONField(name = "DevID")
    public String getDevID() {
        return DevID;
    }

    @JSONField(name = "DevName")
    public String getDevName() {
        return DevName;
    }

    @JSONField(name = "Event")
    public String getEvent() {
        return Event;
    }

    @JSONField(name = "EventAction")
    public int getEventAction() {
        return EventAction;
    }

    @JSONField(name = "EventDuration")
    public int getEventDuration() {
        return EventDuration;
    }

    @JSONField(name = "MainType")
    public int getMainType() {
        return MainType;
    }

    @JSONField(name = "Manu")
    public int getManu() {
        return Manu;
    }

    @JSONField(name = "Model")
    public int getModel() {
        return Model;
    }

    @JSONField(name = "PushMsg")
    public String getPushMsg() {
        return PushMsg;
    }

    @JSONField(name = "SubType")
    public int getSubType() {
        return SubType;
    }

    /**
     * Without its annotation, the getter name isIotIsEnable would map to a different key. The
     * explicit IotIsEnable keeps parsing and writing on the same name.
     */
    @JSONField(name = "IotIsEnable")
    public boolean isIotIsEnable() {
        return IotIsEnable;
    }

    @JSONField(name = "AlarmExInfo")
    public void setAlarmExInfo(String alarmExInfo) {
        AlarmExInfo = alarmExInfo;
    }

    @JSONField(name = "AlarmId")
    public void setAlarmId(String alarmId) {
        AlarmId = alarmId;
    }

    @JSONField(name = "DevID")
    public void setDevID(String devID) {
        DevID = devID;
    }

    @JSONField(name = "DevName")
    public void setDevName(String devName) {
        DevName = devName;
    }

    @JSONField(name = "Event")
    public void setEvent(String event) {
        Event = event;
    }

    @JSONField(name = "EventAction")
    public void setEventAction(int eventAction) {
        EventAction = eventAction;
    }

    @JSONField(name = "EventDuration")
    public void setEventDuration(int eventDuration) {
        EventDuration = eventDuration;
    }

    @JSONField(name = "IotIsEnable")
    public void setIotIsEnable(boolean iotIsEnable) {
        IotIsEnable = iotIsEnable;
    }

    @JSONField(name = "MainType")
    public void setMainType(int mainType) {
        MainType = mainType;
    }

    @JSONField(name = "Manu")
    public void setManu(int manu) {
        Manu = manu;
    }

    @JSONField(name = "Model")
    public void setModel(int model) {
        Model = model;
    }

    @JSONField(name = "PushMsg")
    public void setPushMsg(String pushMsg) {
        PushMsg = pushMsg;
    }

    @JSONField(name = "SubType")
    public void setSubType(int subType) {
        SubType = subType;
    }
}
