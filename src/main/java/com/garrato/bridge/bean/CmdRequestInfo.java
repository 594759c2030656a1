/*
 * Mutable holder for one command request: a service, a command, its value and a device endpoint,
 * each stored and returned through plain accessors with no checks.
 */
package com.garrato.bridge.bean;

public class CmdRequestInfo {
    private String svcId; //服务ID
    private String cmdId; //命令ID
    /**
     * Typed as Object, so any value fits and a reader must cast it back.
     */
    private Object cmdValue; //命令值
    private int endpoint; //设备端点


    public void setEndpoint(int endpoint) {
        this.endpoint = endpoint;
    }

    public int getEndpoint() {
        return endpoint;
    }

    public void setSvcId(String svcId) {
        this.svcId = svcId;
    }

    public String getSvcId() {
        return svcId;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public String getCmdId() {
        return cmdId;
    }

    public void setCmdValue(Object cmdValue) {
        this.cmdValue = cmdValue;
    }

    public Object getCmdValue() {
        return cmdValue;
    }
}
