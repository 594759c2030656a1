/*
 * Request object for the "getEncryptDetailInner" API. The caller fills requestData, and build
 * serializes it to JSON and passes it to buildApi with the id and the "F" flag. createResponse
 * supplies the Response, whose parseData maps the returned JSON object into ResponseData.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.CommonUtils;

import org.json.JSONObject;

class GetEncryptDetailInner extends BaseRequest {

    public static class RequestData {

        public String channelId = "";
        public String token = "";
        public String deviceId = "";
        public String productId = "";
    }

    public static class ResponseData {
        public int strategyStatus;
        public String endTime = "";
    }

    public static class Response extends BaseResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject object) {
            data = CommonUtils.fromJson(object, ResponseData.class);
        }

    }

    public RequestData requestData = new RequestData();

    @Override
    public boolean build(int id) {
        // requestData is read only here, so it must be filled before build is called; the result
        // is whatever buildApi returns.
        return buildApi("getEncryptDetailInner", CommonUtils.toJson(requestData), id, "F");
    }

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }

}
