/*
 * Mutable holder for a command's reply. It has the same service, command and endpoint fields as
 * CmdRequestInfo, plus a reply content and a status, and its accessors store and return values
 * unchanged.
 */
package com.garrato.bridge.bean;

public class CmdResponseInfo {
    private String svcId; //服务ID
    private String cmdId; //命令Id
    private int endpoint; //设备端点
    /**
     * Object, like the request value, so any reply type fits.
     */
    private Object content; //应答内容
    /**
     * An int, so it reads 0 until setStatus is called.
     */
    private int status; //状态


    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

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

    public void setContent(Object content) {
        this.content = content;
    }

    public Object getContent() {
        return content;
    }
}
