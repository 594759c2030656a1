/*
 * Receives Firebase Cloud Messaging data messages and token refreshes, records each step through
 * FileUtil.saveToken, and forwards results to JavaScript through MainApplication.emitToJs. A data
 * message first goes to the static GoogleMessageCallback. Its nested rootJson, payload and extra
 * strings are then unwrapped, and the extra object is emitted as msglist unless its messageCode is
 * excluded. New tokens are emitted on register_ios_apnsToken. getToken_2 fetches the current token
 * on demand and hands it to the per-instance GoogleTokenCallback.
 */
package com.melnerio;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melnerio.utils.FileUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static String TAG = "MyFirebaseMessagingService";
    /**
     * Static so that the service instance Android creates for incoming messages sees a callback
     * set through the getInstance singleton.
     */
    private static GoogleMessageCallback callback;
    private static MyFirebaseMessagingService googleMessageHandler;

    private ReactApplicationContext reactContext;

    /**
     * Per instance, so a token is delivered only when getToken_2 runs on the same instance that
     * received setTokenCallback.
     */
    private GoogleTokenCallback tokenCallback;

    /**
     * Creates one instance lazily under the class lock and returns it on every later call; the
     * context argument is not used.
     */
    public static MyFirebaseMessagingService getInstance(Context context) {
        synchronized (MyFirebaseMessagingService.class) {
            if (googleMessageHandler == null) {
                synchronized (MyFirebaseMessagingService.class) {
                    googleMessageHandler = new MyFirebaseMessagingService();
                }
            }
        }
        return googleMessageHandler;
    }

    public void setMessageCallback(GoogleMessageCallback callback) {
        MyFirebaseMessagingService.callback = callback;
    }

    public void setTokenCallback(GoogleTokenCallback callback) {
        this.tokenCallback = callback;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        FileUtil.saveToken("onMessageReceived:" + JSON.toJSONString(remoteMessage.getData()));
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            if (callback != null) {
                callback.getMsg(remoteMessage);
            }

            Log.i(TAG, "RemoteMessage: " + remoteMessage.getData());
            FileUtil.saveToken("registerGoogleMessage:" + JSON.toJSONString(remoteMessage.getData()));
            // Each step unwraps one nested JSON string, rootJson then payload then extra, so a
            // missing key at any level ends in a null and nothing is emitted.
            String key = JSONObject.parseObject(JSON.toJSONString(remoteMessage.getData())).getString("rootJson");
            JSONObject rootJson = JSONObject.parseObject(key);
            String key2 = rootJson == null ? null : rootJson.getString("payload");
            JSONObject payload = JSONObject.parseObject(key2);
            String key3 = payload == null ? null : payload.getString("extra");
            JSONObject jsonObject = JSONObject.parseObject(key3);
            FileUtil.saveToken("registerGoogleMessage:" + JSON.toJSONString(key3));
            // Emits only when extra parsed to an object and its messageCode matches neither of the
            // two codes; a missing messageCode reads as null, which matches neither, so it is
            // emitted.
            if (jsonObject != null && !("010131".equals(jsonObject.getString("messageCode")) || "010261".equals(jsonObject.getString("messageCode")))) {
                WritableMap writableMap = Arguments.createMap();
                // The extra object is converted to a React map and nested under the msglist key.
                writableMap.putMap("msglist", JsonUtil.convertJsonToMap(jsonObject));
                FileUtil.saveToken("发过去了:");

                // Emitting needs MainApplication to hold a live React context; while it is null
                // nothing is emitted.
                MainApplication.emitToJs("gw_msgApnsCallback", writableMap);
            }

        }
        // Notification bodies are only logged, and this check runs whether or not the message
        // carried data.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        FileUtil.saveToken("onNewToken:" + token);
        // An empty token emits nothing, though it has already been written to file above.
        if (!token.isEmpty()) {

            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("apnsToken", token);
            writableMap.putString("pushType", "3");
            FileUtil.saveToken("sendNative2JsEvent:" + token);

            MainApplication.emitToJs("register_ios_apnsToken", writableMap);
        }
    }

    /**
     * 获取当前的 FCM 注册令牌，并交给 tokenCallback。
     *
     * @param context
     */
    public void getToken_2(Context context) {
        // The token arrives asynchronously on the Task listener, so tokenCallback is read at
        // completion time, not when this method is called.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure tokenCallback is never invoked, so callers get no signal besides the
                // log entries.
                if (!task.isSuccessful()) {
                    FileUtil.saveToken("Fetching FCM registration token failed1111");
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }
                String token = task.getResult();
                FileUtil.saveToken("获取到token了11111:" + token);
                Log.i(TAG, "getToken firbase token :" + token);
                if (tokenCallback != null) {
                    FileUtil.saveToken("获取到token了333:" + token);
                    tokenCallback.getToken(token);
                } else {
                    FileUtil.saveToken("getToken: null");
                }
            }
        });
    }

    /**
     * Receives every data-bearing message before it is parsed and emitted.
     */
    public interface GoogleMessageCallback {
        void getMsg(RemoteMessage message);
    }

    public interface GoogleTokenCallback {
        void getToken(String token);
    }
}
