/*
 * A single shared instance does this. initQrConfigServer must come first: it sets the server base
 * URL and makes a new id, which getQRConfigRandomUuid returns for the QR code. getQRConfigDevInfo
 * starts a background thread that asks serverUrl plus "qrconfig?uuid=" once a second until the
 * answer is 200. It then builds an XMDevInfo from devId, ip and name and posts it to the listener
 * on the main thread. The caller and the thread share polling and randomUuid, both volatile;
 * clearing polling or making a new id ends the loop.
 */
package com.manager.device.bind.qrcode.presenter;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager.OnDevWiFiSetListener;

import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Pairing by QR code: the code carries a random id; the pairing server is asked each second for
 * the device that joined the router with it ({devId, ip, name}), and the listener gets it.
 */
public class QRConfigResultManager {
    private static QRConfigResultManager instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * The Handler is tied to the main looper, so the listener is always called on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String serverUrl;
    private volatile String randomUuid;
    private OnDevWiFiSetListener listener;
    private volatile boolean polling;

    public static synchronized QRConfigResultManager getInstance() {
        if (instance == null) {
            instance = new QRConfigResultManager();
        }
        return instance;
    }

    public void initQrConfigServer(String url) {
        serverUrl = url;
        // The UUID's dashes are removed, which leaves 32 hex characters. Any poll still running
        // with the old id stops at its next check.
        randomUuid = UUID.randomUUID().toString().replace("-", "");
    }

    public void setOnDevWiFiSetListener(OnDevWiFiSetListener listener) {
        this.listener = listener;
    }

    public String getQRConfigRandomUuid() {
        return randomUuid;
    }

    /**
     * Each call starts a new thread. The uuid must be the current getQRConfigRandomUuid value, or
     * the loop exits before sending a single request.
     */
    public void getQRConfigDevInfo(String uuid) {
        polling = true;
        new Thread(() -> {
            while (polling && uuid.equals(randomUuid)) { // a newer QR code ends this poll
                Request request = new Request.Builder().url(serverUrl + "qrconfig?uuid=" + uuid).build();
                try (Response response = client.newCall(request).execute()) {
                    if (response.code() == 200 && polling && uuid.equals(randomUuid)) { // not stopped while it asked
                        JSONObject dev = JSON.parseObject(response.body().string());
                        XMDevInfo info = new XMDevInfo();
                        info.setDevId(dev.getString("devId"));
                        info.setDevIp(dev.getString("ip"));
                        info.setDevName(dev.getString("name"));
                        // polling is shared, so clearing it here also ends any other poll thread
                        // running on this instance.
                        polling = false;
                        handler.post(() -> {
                            // The listener is read when the posted task runs, so
                            // releaseGetQRConfigDevInfo called in between means the result reaches
                            // no one.
                            if (listener != null) {
                                listener.onDevWiFiSetResult(info);
                            }
                        });
                        return;
                    }
                } catch (Exception e) {
                    // the server is asked again
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "qr-config").start();
    }

    public void stopGetQRConfigDevInfo() {
        // A request already under way finishes, but its answer is dropped by the check before
        // parsing.
        polling = false;
    }

    public void releaseGetQRConfigDevInfo() {
        polling = false;
        listener = null;
    }
}
