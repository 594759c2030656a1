/*
 * Pairs a request URL with its failure message; the URL is fixed by the two-argument constructor,
 * since only the message has a setter afterwards.
 */
package com.dorlavex.yaokansdk.model;

/**
 * A failed cloud request, for the crash log.
 */
public class HttpError {
    private String url;
    private String msg;

    public HttpError() {
    }

    public HttpError(String url, String msg) {
        this.url = url;
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
