package com.lorreno.opensdk.api;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.client.ClientEnvironment;
import com.lorreno.opensdk.api.client.ServerParam;
import com.lorreno.opensdk.media.LCOpenSDK_Strore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the open-API client library and the open-API cloud behind it (neither can be had
 * here). It keeps the host and app key (also the key play tokens are decrypted with), and answers
 * each request in process, without network:
 * a request needs an app key (initOpenApi) and a token; the cloud knows every device as an
 * online camera with RTSP abilities, and hands out its stream address for the path asked.
 */
public class LCOpenSDK_Api {
    private static String host = "";
    private static String key = "";

    public static void setHost(String h) {
        host = h;
    }

    public static String getHost() {
        return host;
    }

    public static String getKey() {
        return key;
    }

    public static void initOpenApi(InitParams params) throws Throwable {
        if (params.key == null || params.key.isEmpty()) {
            throw new IllegalArgumentException("an app key is needed");
        }
        host = params.host;
        key = params.key;
        ClientEnvironment.setContext(params.context);
        LCOpenSDK_Strore.getInstance().setKey(key);
    }

    /** A request to a given stream or API server (answered by the same stand-in cloud). */
    public static BaseResponse request(ServerParam server, BaseRequest request, int timeout) throws Exception {
        return request(request, timeout);
    }

    public static BaseResponse request(BaseRequest request, int timeout) throws Exception {
        request.build(0);
        JSONObject params = new JSONObject(request.getParams());
        JSONObject result = new JSONObject().put("code", "0").put("msg", "ok");
        if (key.isEmpty()) {
            result.put("code", "OP1001").put("msg", "app not initialised");
        } else if (params.optString("token").isEmpty()) {
            result.put("code", "TK1002").put("msg", "token invalid");
        } else {
            result.put("data", answer(request.getMethod(), params));
        }
        BaseResponse response = request.createResponse();
        response.setResult(200, result);
        return response;
    }

    private static JSONObject answer(String method, JSONObject params) throws JSONException {
        String deviceId = params.optString("deviceId");
        switch (method) {
            case "deviceInfo":
                return new JSONObject().put("deviceId", deviceId).put("ability", "RTSV1,PBSV1")
                        .put("encryptMode", 0).put("platForm", 0).put("devLoginName", "admin")
                        .put("devLoginPassword", deviceId).put("rtspPort", 554).put("p2pPort", 0)
                        .put("httpPort", 80).put("port", 37777);
            case "getCloudRecordPlayUrl":
                return new JSONObject().put("url", "https://127.0.0.1:8443/cloud/" + deviceId + "/"
                        + params.optInt("channelId") + "/" + params.optString("recordRegionId") + ".m3u8");
            case "loginStream":
            case "controlMovePTZ":
                return new JSONObject();
            case "getRtspUrl":
                String stream = params.optString("streamId");
                String path = stream.startsWith("/") ? stream : "/real/" + params.optString("channelId", "0") + "/" + stream;
                return new JSONObject().put("url", "rtsp://127.0.0.1:554/" + deviceId + path)
                        .put("tlsUrl", "rtsps://127.0.0.1:8554/" + deviceId + path);
            default:
                throw new JSONException("unknown method " + method);
        }
    }
}
