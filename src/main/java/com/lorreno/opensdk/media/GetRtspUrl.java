/*
 * Request object for the "getRtspUrl" API, which returns a play address for a device stream. The
 * caller sets the fields of requestData, and build turns them into JSON for buildApi along with
 * the id and the "F" flag. The matching Response from createResponse parses the reply into
 * ResponseData, which holds the plain URL and the TLS URL.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.CommonUtils;

import org.json.JSONObject;

class GetRtspUrl extends BaseRequest {

    /**
     * Every String field starts as an empty string, not null, unless a caller assigns null; the
     * three primitive fields start at false and 0.
     */
    public static class RequestData {
        public String windowNum = "";
        public String deviceType = "";
        public String skipAuth = "";
        public String rtspToken = "";
        public String project = "";
        public String requestType = "";
        public String encrypt = "";
        public String type = "";
        public String recordId = "";
        public String owner = "";
        public String design = "";
        public String deviceId = ""; //设备ID
        public String assistStream = "";
        public String duration = "";
        public String token = ""; //AuthroizeCode授权码
        public String endTime = "";
        public String streamId = ""; //设备视频流ID
        public String channelId = "";
        public String ownerType = "";
        public String startTime = "";
        public String talkType = "";
        public String productId = ""; //产品ID
        public boolean timeLimit;
        public int videoLimit;
        public int imageSize; //码流
    }

    /**
     * Holds the plain play address and a TLS address; each stays empty if parsing leaves it unset.
     */
    public static class ResponseData {
        public String url = ""; //播放地址
        public String tlsUrl = "";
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
        // Serializes requestData as it is at this moment, so later changes to requestData do not
        // affect a request that has already been built.
        return buildApi("getRtspUrl", CommonUtils.toJson(requestData), id, "F");
    }

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }

}
