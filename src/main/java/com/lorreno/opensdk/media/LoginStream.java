/*
 * Describes the loginStream API call. build serializes requestData to JSON with CommonUtils and
 * passes it to buildApi together with the method name, the caller's rawInput and the flag "F".
 * createResponse supplies a Response whose parseData maps the reply JSON into ResponseData, which
 * has a single url field. requestData.token must be set before build is called, because its value
 * is read at that point.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 
 * 请求码流类
 *
 */


class LoginStream extends BaseRequest {
    
    public RequestData requestData= new RequestData();

    @Override
    public boolean build(int rawInput) {
        return buildApi("loginStream",CommonUtils.toJson(requestData),rawInput,"F");
    }
    @Override
    public BaseResponse createResponse() {
        return new Response();
    }
    /**
     * 
     * 请求码流返回类
     * 
     */
    public static class Response extends BaseResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {
            data=CommonUtils.fromJson(json,ResponseData.class);
        }
        
    }
    /**
     * 请求码流返回数据
     * 
     *
     */
    public static class ResponseData {
        public String url="";

    }
    /**
     * 请求码流参数
     * 
     *
     */
    public static class RequestData {
        public String token;
        

    }
}
