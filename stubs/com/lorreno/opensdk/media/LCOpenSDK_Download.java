package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.listener.LCOpenSDK_DownloadListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's native record download engine and the device it downloads from. A
 * download asks the open API for the device, then receives the record into savePath (an MP4
 * file: its ftyp box and the record's data), reporting by request tag as the engine does: state
 * "4" (source 0) at the start, the bytes received, state "5" when done; "1" when the file can't
 * be written, or the API's error code with source 99.
 */
public class LCOpenSDK_Download {
    private static volatile LCOpenSDK_DownloadListener listener;
    private static final Map<Integer, Thread> DOWNLOADS = new ConcurrentHashMap<>();

    public static void setListener(LCOpenSDK_DownloadListener l) {
        listener = l;
    }

    public static void startDeviceDownload(int reqTag, String token, String downloadToken, String deviceId,
                                           String savePath, String fileId, String decryptKey, long startTime,
                                           int seq, float speed, String security, boolean isSplit, int channelId) {
        Thread t = new Thread(() -> {
            DeviceInfo request = new DeviceInfo();
            request.data.token = token;
            request.data.deviceId = deviceId;
            String code;
            try {
                code = LCOpenSDK_Api.request(request, 10000).getApiRetCode();
            } catch (Exception e) {
                code = "-1000";
            }
            if (!"0".equals(code)) {
                state(reqTag, code, 99);
                return;
            }
            state(reqTag, "4", 0);
            byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
            byte[] record = ("record " + fileId + " of " + deviceId + " channel " + channelId)
                    .getBytes(StandardCharsets.UTF_8);
            try (FileOutputStream out = new FileOutputStream(savePath)) {
                out.write(ftyp);
                out.write(record);
            } catch (IOException e) {
                state(reqTag, "1", 0);
                return;
            }
            android.util.Log.i("LCOpenSDK_Download", "record written to " + savePath + " ("
                    + new java.io.File(savePath).length() + " bytes)");
            LCOpenSDK_DownloadListener l = listener;
            if (l != null && DOWNLOADS.containsKey(reqTag)) {
                l.onDownloadReceiveData(reqTag, ftyp.length + record.length);
                state(reqTag, "5", 0);
            }
        }, "LCOpenSDK_Download");
        DOWNLOADS.put(reqTag, t);
        t.start();
    }

    private static void state(int reqTag, String code, int source) {
        LCOpenSDK_DownloadListener l = listener;
        if (l != null && DOWNLOADS.containsKey(reqTag)) {
            l.onDownloadState(reqTag, code, source);
        }
    }

    public static void stopDownload(int reqTag) {
        DOWNLOADS.remove(reqTag);
    }
}
