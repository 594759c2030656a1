/*
 * Each constant fixes its transport and path when it is declared. Both fields are final and are
 * read through the two getters.
 */
package com.talletro.routelibrary.common;

/**
 * The cloud and LAN APIs the route library calls: how each travels and its path on the host.
 */
public enum RouteApiType {
    /** Asks the cloud which server holds the gateway's stream API; answers {"status":1,"server":...}. */
    V3_SERVER(RequestType.HTTP_POST, "/v3/server");

    private final RequestType mRequestType;
    private final String mURL;

    RouteApiType(RequestType requestType, String url) {
        this.mRequestType = requestType;
        this.mURL = url;
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * Returns only the path, e.g. "/v3/server", without scheme or host.
     */
    public String getmURL() {
        return mURL;
    }
}
