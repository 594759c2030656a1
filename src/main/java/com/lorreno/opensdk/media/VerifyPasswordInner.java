/*
 * Describes the verifyPasswordInner call. build serializes requestData, which holds password,
 * token, deviceId and productId, into JSON and hands it to buildApi with the method name, rawInput
 * and the flag "F". createResponse supplies a Response whose parseData maps the reply JSON into
 * ResponseData, whose single field is the int _nouse. Because the fields are read when build runs,
 * they must be set before it.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 
 * 验证密码请求类
 * 
 *
 */


class VerifyPasswordInner extends BaseRequest {
    public RequestData requestData= new RequestData();

    @Override
    public boolean build(int rawInput) {
        return buildApi("verifyPasswordInner",CommonUtils.toJson(requestData),rawInput,"F");
    }
    @Override
    public BaseResponse createResponse() {
        return new Response();
    }
    public static class Response extends BaseResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {
            data=CommonUtils.fromJson(json,ResponseData.class);
        }
        
    }
    public static class ResponseData {
       public int _nouse;
    }
    public static class RequestData {
        public String password="";
        public String token="";
        public String deviceId="";
        public String productId="";

    }
}
