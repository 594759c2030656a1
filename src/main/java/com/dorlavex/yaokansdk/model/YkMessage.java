/*
 * Packs what a listener receives: a numeric code, a text, any payload and the MAC of the device
 * concerned. The shorter constructors chain to the full one with the missing parts left null, so
 * mac is null when no device is named.
 */
package com.dorlavex.yaokansdk.model;

/**
 * What a YaokanSDKListener receives with each message: a code, a text, the data and the MAC of the
 * device it concerns, if any.
 */
public class YkMessage {
    private int code;
    private String msg;
    /**
     * Typed as Object, so the receiver casts by message type; NetThread puts a WifiBean here.
     */
    private Object data;
    /**
     * Has no setter; only the four-argument constructor sets it.
     */
    private String mac;

    public YkMessage() {
    }

    public YkMessage(int code, String msg) {
        this(code, msg, null, null);
    }

    public YkMessage(int code, String msg, Object data) {
        this(code, msg, data, null);
    }

    public YkMessage(int code, String msg, Object data, String mac) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.mac = mac;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public String toString() {
        return "YkMessage{code=" + code + ", msg='" + msg + "', data=" + data + ", mac='" + mac + "'}";
    }
}
