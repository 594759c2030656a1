/*
 * Holds a scene control record for fastjson: a device ID and type, the triggering event names and
 * mode numbers, an untyped smart handler block, a list of event handlers, and action and type
 * strings. Each getter and setter pair is annotated with the exact capitalized JSON key, so the
 * mapping does not follow the Java bean names.
 */
package com.lib.sdk.bean.iot;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class IOTCtrlScene {
    private String Action;
    private String DevID;
    private int DevType;
    private String Events[];
    private int Modes[];
    private String Type;
    /**
     * Typed as Object, so it keeps whatever the parser produced for SmartEventhandler, and callers
     * must check its runtime type before use.
     */
    private Object smartEventhandler;
    private List<IOTEventHandler> iotEventHandlers;

    @JSONField(name = "Action")
    public String getAction() {
        return Action;
    }

    @JSONField(name = "DevID")
    public String getDevID() {
        return DevID;
    }

    @JSONField(name = "DevType")
    public int getDevType() {
        return DevType;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter this bean.
     */
    @JSONField(name = "Events")
    public String[] getEvents() {
        return Events;
    }

    /**
     * The key IOTEventHandler differs from the accessor name, so the annotation is what links this
     * list to the JSON.
     */
    @JSONField(name = "IOTEventHandler")
    public List<IOTEventHandler> getIotEventHandlers() {
        return iotEventHandlers;
    }

    @JSONField(name = "Modes")
    public int[] getModes() {
        return Modes;
    }

    @JSONField(name = "SmartEventhandler")
    public Object getSmartEventHandler() {
        return smartEventhandler;
    }

    @JSONField(name = "Type")
    public String getType() {
        return Type;
    }

    @JSONField(name = "Action")
    public void setAction(String action) {
        Action = action;
    }

    @JSONField(name = "DevID")
    public void setDevID(String devID) {
        DevID = devID;
    }

    @JSONField(name = "DevType")
    public void setDevType(int devType) {
        DevType = devType;
    }

    @JSONField(name = "Events")
    public void setEvents(String[] events) {
        Events = events;
    }

    @JSONField(name = "IOTEventHandler")
    public void setIotEventHandlers(List<IOTEventHandler> iotEventHandlers) {
        this.iotEventHandlers = iotEventHandlers;
    }

    @JSONField(name = "Modes")
    public void setModes(int[] modes) {
        Modes = modes;
    }

    @JSONField(name = "SmartEventhandler")
    public void setSmartEventHandler(Object smartEventhandler) {
        this.smartEventhandler = smartEventhandler;
    }

    @JSONField(name = "Type")
    public void setType(String type) {
        Type = type;
    }
}
