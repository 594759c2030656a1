/*
 * Generic envelope that Gson fills from a cloud reply, with T set per call to the payload type.
 * Only @Expose fields take part when the Gson instance honours that annotation.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * Reply of the cloud API: an error code (0 for success), a message and the data.
 */
public class BaseR<T> {
    @Expose
    private int errorCode;
    @Expose
    private String message;
    @Expose
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
