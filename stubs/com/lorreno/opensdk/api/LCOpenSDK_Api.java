package com.lorreno.opensdk.api;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.client.ClientEnvironment;
import com.lorreno.opensdk.api.client.ServerParam;
import com.lorreno.opensdk.media.LCOpenSDK_Strore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the open-API client library and the open-API cloud behind it (neither can be had
 * here). It keeps the host and app key (also the key play tokens are decrypted with), and answers
 * each request in process, without network:
 * a request needs an app key (initOpenApi) and a token; the cloud knows the cameras of DEVICES
 * (their abilities, platform and password), answers DV1002 for any other device id, and hands out
 * a known camera's stream address for the path asked.
 */
public class LCOpenSDK_Api {
    private static String host = "";
    private static String key = "";
    /** Known devices: id -> {ability, platForm, devLoginPassword}. */
    private static final Map<String, String[]> DEVICES = new HashMap<>();

    static {
        DEVICES.put("DEV0001", new String[] {"RTSV1,PBSV1", "0", "cam1-pw"});
        DEVICES.put("DEV0003", new String[] {"RTSV1", "0", "cam3-pw"});
        DEVICES.put("DEV0006", new String[] {"PBSV1", "3", "cam6-pw"});
    }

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
        } else if (params.has("deviceId") && !DEVICES.containsKey(params.getString("deviceId"))) {
            result.put("code", "DV1002").put("msg", "device not found");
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
                String[] device = DEVICES.get(deviceId);
                return new JSONObject().put("deviceId", deviceId).put("ability", device[0])
                        .put("encryptMode", 0).put("platForm", Integer.parseInt(device[1])).put("devLoginName", "admin")
                        .put("devLoginPassword", device[2]).put("rtspPort", 554).put("p2pPort", 0)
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
