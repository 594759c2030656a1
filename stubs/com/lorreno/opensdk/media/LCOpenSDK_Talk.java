package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.listener.LCOpenSDK_TalkerListener;

/**
 * Stand-in for the SDK's native talk engine (two-way audio with the device). A talk asks the
 * open API for the device, then reports through the listener as the engine does: onTalkPlayReady
 * and result "4" (source 0, RTSP) once the talk runs, or the API's error code with source 99.
 */
public class LCOpenSDK_Talk {
    private static volatile LCOpenSDK_TalkerListener listener;
    private static volatile LCOpenSDK_ParamTalk talking;

    public static void setListener(LCOpenSDK_TalkerListener l) {
        listener = l;
    }

    public static void playTalk(LCOpenSDK_ParamTalk param) {
        talking = param;
        new Thread(() -> {
            DeviceInfo request = new DeviceInfo();
            request.data.token = param.getAccessToken();
            request.data.deviceId = param.getDeviceID();
            String code;
            int source = 99;
            try {
                code = LCOpenSDK_Api.request(request, 10000).getApiRetCode();
            } catch (Exception e) {
                code = "-1000";
            }
            LCOpenSDK_TalkerListener l = listener;
            if (l == null || talking != param) {
                return;
            }
            if ("0".equals(code)) {
                l.onTalkPlayReady();
                code = "4";
                source = 0;
            }
            l.onTalkResult(code, source);
        }, "LCOpenSDK_Talk").start();
    }

    public static void stopTalk() {
        talking = null;
    }
}
