package com.manager.base.http;

/** The envelope of a cloud server's answer: a code, a message and the data. */
public class BaseResp {
    public int code;
    public String msg;
    public Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
