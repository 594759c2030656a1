package com.lorreno.opensdk.api.client;

import org.json.JSONObject;

/**
 * Stand-in for a response of the open-API client library: the HTTP code, the API's result code
 * ("0" = ok) and message; a subclass parses the result's data object.
 */
public abstract class BaseResponse {
    private int code;
    private String apiRetCode = "";
    private String apiRetMsg = "";

    public abstract void parseData(JSONObject object);

    /** Takes an answer of the open API: the HTTP code and the result {code, msg, data}. */
    public void setResult(int httpCode, JSONObject result) {
        code = httpCode;
        apiRetCode = result.optString("code");
        apiRetMsg = result.optString("msg");
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
            parseData(data);
        }
    }

    public int getCode() {
        return code;
    }

    public String getApiRetCode() {
        return apiRetCode;
    }

    public String getApiRetMsg() {
        return apiRetMsg;
    }

    public String getDesc() {
        return code + " " + apiRetMsg;
    }
}
