/*
 * Open-API request. build sends RequestData as JSON under the name "deviceInfo", and
 * createResponse supplies the Response whose parseData maps the answer's data object onto
 * ResponseData. Callers fill data.token and data.deviceId before build; the parsed ResponseData
 * then carries the device's login, ports, encryption and abilities.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.CommonUtils;

import org.json.JSONObject;

/** Open-API request for a device's login, ports, encryption and abilities. */
public class DeviceInfo extends BaseRequest {

    public static class RequestData {
        public String token = "";
        public String deviceId = "";
    }

    public static class ResponseData {
        public String ability = "";
        public int encryptMode;
        public int platForm;
        public int rtspPort;
        public int p2pPort;
        public int httpPort;
        public int port;
        public String devLoginName = "";
        public String devLoginPassword = "";

        /** The stream a play token grants (the fields GetRtspUrl's request data sends). */
        public static class StreamInfo {
            public String assistStream = "";
            public int videoLimit;
            public String deviceType = "";
            public String skipAuth = "";
            public String rtspToken = "";
            public boolean timeLimit;
            public String requestType = "";
            public String encrypt = "";
            public String type = "";
            public String endTime = "";
            public String owner = "";
            public String duration = "";
            public String windowNum = "";
            public String recordId = "";
            public String startTime = "";
            public String ownerType = "";
            public String channelId = "";
            public String streamId = "";
            public String streamAddr = "";
            public String project = "";
        }
    }

    public static class Response extends BaseResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject object) {
            data = CommonUtils.fromJson(object, ResponseData.class);
        }
    }

    /**
     * Public so that callers can set the token and device id before build.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build(int id) {
        // The id is passed through to buildApi along with "F", and the boolean returned is
        // buildApi's result.
        return buildApi("deviceInfo", CommonUtils.toJson(data), id, "F");
    }

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }
}
