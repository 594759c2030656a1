package com.lorreno.opensdk.api.client;

/**
 * Stand-in for a request of the open-API client library (not served by any registry): a
 * subclass names the API method and its JSON parameters in build; LCOpenSDK_Api sends it.
 */
public abstract class BaseRequest {
    private String method;
    private String params;

    public abstract boolean build(int id);

    public abstract BaseResponse createResponse();

    protected boolean buildApi(String method, String jsonParams, int id, String flag) {
        this.method = method;
        this.params = jsonParams;
        return true;
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }
}
