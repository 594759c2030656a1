/*
 * Sends HTTP requests to the cloud on AsyncTaskExecutor and hands each reply back on the main
 * thread. request opens the connection, sets the JSON content type, the appKey and accessToken
 * headers and the timeouts, writes any body, and reads the reply. It posts messages to a
 * CallbackHandler on the main looper: 0 first, then 2 with the reply text or 3 with an error text,
 * then 1 last.
 */
package com.jd.smartcloudmobilesdk.net;

import app.net.callback.ApiConstants;
import app.net.callback.CallbackHandler;
import app.wifi.AsyncTaskExecutor;

import android.os.Looper;

import com.jd.smartcloudmobilesdk.init.AppManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Cloud requests: a JSON body is posted on the SDK executor, and the reply comes back through the
 * callback on the main thread. A path is taken relative to ApiConstants.BASE_URL.
 */
public class NetManager {

    public static void post(String url, Map<String, Object> params, ResponseCallback callback) {
        // A null map sends "{}"; otherwise the map becomes a JSON object.
        post(url, params == null ? "{}" : new JSONObject(params).toString(), callback);
    }

    public static void post(String url, ResponseCallback callback) {
        post(url, "{}", callback);
    }

    public static void post(String url, String body, ResponseCallback callback) {
        request("POST", url, body, callback);
    }

    /**
     * A null body, so nothing is written and doOutput stays unset.
     */
    public static void get(String url, ResponseCallback callback) {
        request("GET", url, null, callback);
    }

    static void request(String method, String url, String body, ResponseCallback callback) {
        // With no callback the request still runs, and send drops every message.
        CallbackHandler handler = callback == null ? null : new CallbackHandler(Looper.getMainLooper(), callback);
        AsyncTaskExecutor.executor.execute(() -> {
            // Posted before any network work, so the start message always comes first.
            send(handler, 0, null);
            try {
                // A path starting with "/" is joined to BASE_URL, so "/a" becomes BASE_URL + "/a";
                // any other URL is used unchanged.
                HttpURLConnection conn = (HttpURLConnection) new URL(url.startsWith("/") ? ApiConstants.BASE_URL + url : url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod(method);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Both headers are read on the worker thread for each request, so the values
                // current then are sent.
                conn.setRequestProperty("appKey", AppManager.getInstance().getAppKey());
                conn.setRequestProperty("accessToken", AppManager.getInstance().getAccessToken());
                if (body != null) {
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Status codes below 400 read the normal stream; 400 and above read the error
                // stream, which may be null.
                int code = conn.getResponseCode();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                    byte[] b = new byte[4096];
                    // The null check covers an absent error stream; read returning -1 at the end,
                    // or 0, stops the loop.
                    for (int n; in != null && (n = in.read(b)) > 0; ) {
                        buf.write(b, 0, n);
                    }
                }
                String text = buf.toString("UTF-8");
                // A failure keeps the code in the text: a 404 with body "x" posts 3 with "HTTP 404
                // x".
                send(handler, code < 400 ? 2 : 3, code < 400 ? text : "HTTP " + code + " " + text);
            } catch (Exception e) {
                // Connection, timeout and I/O errors all end here, posting 3 with the exception's
                // text.
                send(handler, 3, String.valueOf(e));
            }
            // Posted after both success and failure, so the finish message always comes last.
            send(handler, 1, null);
        });
    }

    /**
     * A null handler ignores the message; otherwise it goes to the main looper in the order
     * posted.
     */
    static void send(CallbackHandler handler, int what, String obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
