/*
 * Carries the controlMovePTZ request. Callers fill data with duration, token, deviceId, channelId
 * and operation. build serializes data to JSON and calls buildApi with the flag "T", whereas
 * LoginStream and VerifyPasswordInner pass "F". createResponse supplies a Response whose parseData
 * maps the reply into ResponseData, which has one url field. The string fields start as empty
 * strings and duration starts at 0.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 
 * 云台参数
 * 
 *
 */
public class PTZControllerInfo extends BaseRequest {
    
    public RequestData data= new RequestData();

    @Override
    public boolean build(int rawInput) {
        return buildApi("controlMovePTZ",CommonUtils.toJson(data),rawInput,"T");
    }
    @Override
    public BaseResponse createResponse() {
        return new Response();
    }
    /**
     * 
     * 操作结果返回数据
     * 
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
     * 云台操作返回数据
     * 
     * 
     */
    public static class ResponseData {
        public String url="";

    }
    /**
     * 
     * 云台操作请求参数
     * 
     *
     */
    public static class RequestData {
        //操作持续时间
        public long duration;
        public String token="";
        public String deviceId="";
        //请求所操作通道id
        public String channelId="";
        public String operation="";//操作的枚举
    }
}
