/*
 * Plain holder for a failure made locally, with a code and text; the one-argument constructor sets
 * only the message, so errorCode stays at its default 0.
 */
package com.dorlavex.yaokansdk.model;

/**
 * Error body built locally when a cloud request fails.
 */
public class BaseResult {
    private int errorCode;
    private String message;

    public BaseResult() {
    }

    public BaseResult(String message) {
        this.message = message;
    }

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
}
