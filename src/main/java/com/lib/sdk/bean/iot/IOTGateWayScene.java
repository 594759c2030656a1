/*
 * Holds a gateway scene entry for both fastjson and Java serialization: the device ID and DevType,
 * event names, mode numbers, an untyped smart handler block and a list of event handlers. It
 * carries the same scene fields as IOTCtrlScene, without Action and Type.
 */
package com.lib.sdk.bean.iot;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * DevType values:
 * 1 : iot
 * 2 : timer
 * 3 : 手动报警
 * 4 : ipc
 */
public class IOTGateWayScene implements Serializable {
    /**
     * Fixed so that serialized instances still load after compatible changes to the class.
     * Changing it makes older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Named values for DevType. The setter accepts any int and does not check it against them.
     */
    public static final int SCENE_DEV_TYPE_IOT = 1;
    public static final int SCENE_DEV_TYPE_TIMER = 2;
    public static final int SCENE_DEV_TYPE_MANUAL_ALARM = 3;
    public static final int SCENE_DEV_TYPE_IPC = 4;

    private String DevID;
    private int DevType;
    /**
     * Java serialization of this bean fails if this Object, or the handler list, holds a value
     * that is not Serializable.
     */
    private Object smartEventhandler;
    private String[] Events;
    private List<IOTEventHandler> iotEventHandlers;
    private int[] Modes;

    @JSONField(name = "DevID")
    public String getDevID() {
        return DevID;
    }

    @JSONField(name = "DevType")
    public int getDevType() {
        return DevType;
    }

    @JSONField(name = "Events")
    public String[] getEvents() {
        return Events;
    }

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


}
