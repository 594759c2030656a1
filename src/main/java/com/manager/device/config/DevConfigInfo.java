/*
 * A request object that DevConfigManagerInterface operations take. Each instance gets its sequence
 * number from CreateId when it is built. Listeners and the field paths they want sit in two
 * parallel lists: the entry at index i of fields belongs to the listener at index i.
 * isNeedTryAgain allows one retry per request. timeOut has no setter, so every request uses 8000,
 * and chnId starts at -1 until it is set.
 */
package com.manager.device.config;

import com.lib.sdk.struct.CIntSign;
import com.manager.device.DeviceManager.OnDevManagerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One config request to a device (name, channel, command id, data, timeout) and the listeners
 * waiting for its reply, each with the field path it wants from the result.
 */
public class DevConfigInfo extends CIntSign {
    /**
     * Entries are never removed, and the same listener may be added more than once with different
     * paths.
     */
    private final List<String[]> fields = new ArrayList<>();
    private final List<OnDevManagerListener> listeners = new ArrayList<>();
    private final int seq = CreateId();
    private String jsonName;
    private String jsonData;
    private int chnId = -1;
    private int cmdId;
    private int timeOut = 8000;
    private Object cfgInfo;
    private boolean lastConfig;
    private boolean notLogin;
    private boolean triedAgain;
    private SerialPortsInfo serialPortsInfo;

    public static DevConfigInfo create(OnDevManagerListener listener) {
        // The cast makes the varargs receive a null array, not an array holding one null element.
        return create(listener, (String[]) null);
    }

    public static DevConfigInfo create(OnDevManagerListener listener, String... field) {
        DevConfigInfo info = new DevConfigInfo();
        info.addListener(listener, field);
        return info;
    }

    public void addListener(OnDevManagerListener listener, String... field) {
        listeners.add(listener);
        fields.add(field);
    }

    public OnDevManagerListener getListener() {
        return listeners.isEmpty() ? null : listeners.get(0);
    }

    /** The listener that asked for this field path. */
    public OnDevManagerListener getListener(String[] field) {
        // indexOf compares arrays with equals, which for arrays means identity. The caller must
        // pass the very array that was added, not a copy with equal contents.
        int i = fields.indexOf(field);
        return i < 0 ? null : listeners.get(i);
    }

    public String[] getField() {
        return fields.isEmpty() ? null : fields.get(0);
    }

    public String[][] getFields() {
        // Rows come back in the order they were added, and a path added as null stays a null row.
        return fields.toArray(new String[0][]);
    }

    /** A first failure may be tried once more. */
    public boolean isNeedTryAgain() {
        // Returns true only on the first call and false on every later one.
        boolean again = !triedAgain;
        triedAgain = true;
        return again;
    }

    public int getSeq() {
        return seq;
    }

    public String getJsonName() {
        return jsonName;
    }

    public void setJsonName(String jsonName) {
        this.jsonName = jsonName;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public int getChnId() {
        return chnId;
    }

    public void setChnId(int chnId) {
        this.chnId = chnId;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public Object getCfgInfo() {
        return cfgInfo;
    }

    public void setCfgInfo(Object cfgInfo) {
        this.cfgInfo = cfgInfo;
    }

    public boolean isLastConfig() {
        return lastConfig;
    }

    public void setLastConfig(boolean lastConfig) {
        this.lastConfig = lastConfig;
    }

    public boolean isNotLogin() {
        return notLogin;
    }

    public void setNotLogin(boolean notLogin) {
        this.notLogin = notLogin;
    }

    public SerialPortsInfo getSerialPortsInfo() {
        return serialPortsInfo;
    }

    public void setSerialPortsInfo(SerialPortsInfo serialPortsInfo) {
        this.serialPortsInfo = serialPortsInfo;
    }
}
