/*
 * Keeps one shared WebSocket connection to a device-state notification endpoint, sends subscribe
 * and unsubscribe commands over it, and passes incoming device property messages to registered
 * listeners. The constructor builds an OkHttp client whose interceptor adds app and token headers,
 * hands it to the shared XMWebSocketManager, and registers this object as its state listener.
 * State callbacks drive a cycle. On connect, pending reconnects are cancelled and a repeating
 * heartbeat timer starts; on drop or failure, the heartbeat stops and a delayed reconnect is
 * posted on a Handler. Text messages are parsed as JSON, and each entry of the "props" array is
 * routed to error, function or sleep callbacks. release() tears down timer, handler, socket
 * manager and listeners and clears the singleton, so the next getInstance builds a fresh one.
 */
package com.manager.device.config.websocket;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellebex.DeviceConstant;
import com.lib.sdk.bean.StringUtils;
import com.manager.XMFunSDKManager;
import com.manager.db.DevDataCenter;
import com.manager.websocket.WebSocketInfo;
import com.manager.websocket.XMWebSocketManager;
import com.utils.LogUtils;
import com.utils.XUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 设备更新消息
 */
@Deprecated
public class DevStateNotifyManager implements XMWebSocketManager.XMWebSocketListener {
    /**
     * Static and shared with the timer and handler tasks; set in the constructor and nulled by
     * release(), which is why every use checks for null first.
     */
    private static XMWebSocketManager webSocketManager;
    private static DevStateNotifyManager instance;
    /**
     * Last state reported by the socket manager; null until the first callback, so
     * webSocketIsConnect() returns false before any state arrives.
     */
    private WebSocketInfo webSocketInfo;

    public static String DEV_STATE_NOTIFY_URL = "wss://iot-ws.example/websocket/server";

    /**
     * Null whenever no heartbeat is scheduled; startHeartbeat() only creates a timer when this is
     * null, so a running heartbeat must be stopped before it can be rescheduled.
     */
    private Timer heartbeatTimer;
    /**
     * Seconds, converted to milliseconds when a reconnect is posted: the default 15 gives a 15000
     * ms delay. A new value only affects reconnects posted after it is set.
     */
    private int reConnectPeriod = 15; //重连间隔
    /**
     * Seconds, used as both the initial delay and the repeat period of the heartbeat timer, so the
     * first beat comes 15 s after connecting.
     */
    private int heartbeatPeriod = 15; //心跳包间隔

    /**
     * Set when state 3 arrives and cleared on the next state 1, so that connection is reported
     * through onReconnected instead of onConnected.
     */
    private boolean reConnecting = false; //重连中

    /**
     * Adding stores true and removing stores false; keys are never deleted, so a removed identify
     * still has an entry.
     */
    private HashMap<String, Boolean> delIdentifyMap = new HashMap<>();

    private HashMap<String, Boolean> delGroupIdentifyMap = new HashMap<>();

    //WebSocket回调
    private HashMap<Integer, OnDevStateNotifyListener> listeners = new HashMap<Integer, OnDevStateNotifyListener>();

    private  DevStateNotifyManager(Application application) {
        // The token and appId are read once here and captured by the interceptor, so every request
        // made by this client carries the values current at construction; a missing token is only
        // logged and later sent as an empty Authorization header.
        String loginToken = DevDataCenter.getInstance().getAccessToken();
        if (StringUtils.isStringNULL(loginToken)) {
            LogUtils.debugInfo("loginToken", "loginToken null");
        }
        String appId = XUtils.getPushToken(application);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        Interceptor interceptor = chain -> DevStateNotifyManager.interceptRequest(appId, loginToken, chain);
        // Application interceptors run in the order added, so the logging interceptor sees the
        // request before the header interceptor adds its headers; BODY level logs full request and
        // response bodies.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(interceptor)
                .build();
        webSocketManager = XMWebSocketManager.getInstance(application.getApplicationContext());
        webSocketManager.setPrintLog(true);
        webSocketManager.setClient(client);
        webSocketManager.addXMWebSocketListener(this);
        // The no-argument Handler constructor binds to the calling thread's Looper, so the first
        // getInstance call must come from a thread that has one; reconnect runnables then run on
        // that thread.
        reConnectHandler = new ContextHandler(application.getApplicationContext());
    }

    private ContextHandler reConnectHandler;

    /**
     * Holds the context only weakly and overrides no message handling; it is used solely to post
     * and cancel delayed reconnect runnables.
     */
    private static class ContextHandler extends Handler {
        WeakReference<Context> contextRef;

        ContextHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }
    }

    @Deprecated
    public synchronized static DevStateNotifyManager getInstance(Application application) {
        if (instance == null) {
            instance = new DevStateNotifyManager(application);
        }
        return instance;
    }

    public void setReConnectPeriod(int period) {
        this.reConnectPeriod = period;
    }

    /**
     * Listeners are keyed by hashCode, so a second listener with an equal hash code is silently
     * ignored; after release() the map is null and adds are dropped.
     */
    public synchronized void addNotifyListener(OnDevStateNotifyListener listener) {
        if (listener != null && listeners != null && !listeners.containsKey(listener.hashCode())) {
            listeners.put(listener.hashCode(), listener);
        }
    }

    public synchronized void removeNotifyListener(OnDevStateNotifyListener listener) {
        if (listeners != null && listener != null && listeners.containsKey(listener.hashCode())) {
            listeners.remove(listener.hashCode());
        }
    }

    /**
     * Stores true for the identify; a null map (never the case here) would skip the put.
     */
    public void addDelIdentify(String identify) {
        if (delIdentifyMap != null) {
            delIdentifyMap.put(identify, true);
        }
    }

    public void removeDelIdentify(String identify) {
        if (delIdentifyMap != null) {
            delIdentifyMap.put(identify, false);
        }
    }

    /**
     * Same true/false marking as the device map, kept separately for groups.
     */
    public void addDelGroupIdenify(String identify) {
        if (delGroupIdentifyMap != null) {
            delGroupIdentifyMap.put(identify, true);
        }
    }

    public void removeDelGroupIdenify(String identify) {
        if (delGroupIdentifyMap != null) {
            delGroupIdentifyMap.put(identify, false);
        }
    }

    /**
     * Closes the socket and stops the heartbeat but leaves pending reconnect posts and the
     * singleton in place, so the manager stays usable afterwards.
     */
    public void closeCurrentConnect() {
        if (webSocketManager != null) {
            webSocketManager.closeWebSocket();
        }
        stopHeartbeat();
    }

    /**
     * Timer and handler tasks are stopped before the socket manager is released so neither can
     * start a reconnect afterwards; clearing instance makes later state callbacks on this object
     * return immediately.
     */
    public void release() {
        stopHeartbeat();
        closeReConnect();
        if (webSocketManager != null) {
            webSocketManager.release();
            webSocketManager = null;
        }
        synchronized (this) {
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
        }
        instance = null;
        reConnectHandler = null;
    }

    /**
     * Each call posts one more delayed runnable; several calls before a connection queue several
     * attempts, and the connected check inside the runnable stops the later ones from connecting
     * again.
     */
    synchronized public void startReConnect() {
        if (reConnectHandler == null) {
            return;
        }
        reConnectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webSocketManager != null) {
                    LogUtils.debugInfo("[APP_WEB_SOCKET]->", "开始重连");
                    if (!webSocketManager.isWebSocketConnected()) {
                        webSocketManager.connectWebSocket(DEV_STATE_NOTIFY_URL);
                    }
                }
            }
        }, reConnectPeriod * 1000);
    }

    synchronized public void closeReConnect() {
        if (reConnectHandler == null) {
            return;
        }
        // A null token removes every pending callback and message on this handler, not just the
        // last reconnect posted.
        reConnectHandler.removeCallbacksAndMessages(null);
        LogUtils.debugInfo("[APP_WEB_SOCKET]->", "关闭重连");
    }

    /**
     * java.util.Timer runs its task on its own background thread; each tick reconnects if the
     * socket is down, otherwise sends the plain text heartbeat.
     */
    private synchronized void startHeartbeat() {
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
            heartbeatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (webSocketManager != null) {
                        LogUtils.debugInfo("[APP_WEB_SOCKET]->", "开始保活");
                        if (!webSocketManager.isWebSocketConnected()) {
                            connectWebSocket();
                        } else {
                            webSocketManager.sendData("AndroidHeart");
                        }
                    }
                }
            }, heartbeatPeriod * 1000, heartbeatPeriod * 1000);
        }
    }

    private synchronized void stopHeartbeat() {
        if (heartbeatTimer != null) {
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", "关闭保活");
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * Unlike the reconnect runnable, this does not check whether a connection already exists
     * before asking for one.
     */
    public void connectWebSocket() {
        if (webSocketManager != null) {
            webSocketManager.connectWebSocket(DEV_STATE_NOTIFY_URL);
        }
    }

    @Override
    public void onWebSocketState(WebSocketInfo webSocketInfo) {
        LogUtils.debugInfo("onsocket", "currentThread " + Thread.currentThread().getName());
        if (instance == null) {
            return;
        }
        instance.webSocketInfo = webSocketInfo;
        if (webSocketInfo.getState() == 1) {
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", "WebSocket 已经连接");
            stopHeartbeat();
            closeReConnect();
            startHeartbeat();
            if (reConnecting) {
                reConnecting = false;
                if (listeners != null) {
                    for (OnDevStateNotifyListener listener : snapshotListeners()) {
                        if (listener != null) {
                            listener.onReconnected();
                        }
                    }
                }
            } else {
                if (listeners != null) {
                    for (OnDevStateNotifyListener listener : snapshotListeners()) {
                        if (listener != null) {
                            listener.onConnected();
                        }
                    }
                }
            }
        } else if (webSocketInfo.getState() == 0) {
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", "WebSocket 已经断开");
            stopHeartbeat();
            startReConnect();
            if (listeners != null) {
                for (OnDevStateNotifyListener listener : snapshotListeners()) {
                    if (listener != null) {
                        listener.onDisconnected();
                    }
                }
            }
        } else if (webSocketInfo.getState() == 4) {
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", webSocketInfo.getStrMsg());
            webSocketDataParse(webSocketInfo.getStrMsg());
        } else if (webSocketInfo.getState() == 3) {
            stopHeartbeat();
            reConnecting = true;
            if (listeners != null) {
                for (OnDevStateNotifyListener listener : snapshotListeners()) {
                    if (listener != null) {
                        listener.onReconnecting();
                    }
                }
            }
            startReConnect();
        }
    }

    /**
     * Reflects the last stored state info rather than querying the socket manager.
     */
    public boolean webSocketIsConnect() {
        if (webSocketInfo == null) {
            return false;
        }
        return webSocketInfo.isConnect();
    }

    /**
     * addHeader appends, so a header of the same name already on the request is kept alongside the
     * new one; the app key and language are read on every request, while appId and token are
     * fixed. Method and body are copied unchanged.
     */
    private static Response interceptRequest(String appId, String appToken, Interceptor.Chain chain) throws IOException {
        Request origin = chain.request();
        String language = XUtils.getIoTLanguage();
        Request.Builder request = origin.newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("appId", appId)
                .addHeader("appKey", XMFunSDKManager.getInstance().getAppKey())
                .addHeader("Authorization", TextUtils.isEmpty(appToken) ? "" : appToken)
                .addHeader("Accept-Language", language)
                .method(origin.method(), origin.body());
        return chain.proceed(request.build());
    }

    /**
     * Example: {"sn":"A1","props":[{"propCode":"X","propValue":1,"events":[...]}]} first sends the
     * events array to onDevErrorState, then looks up the status for "X" and sends 1 to
     * onDevFunState or onDevSleepState depending on that status's type.
     */
    public void webSocketDataParse(String msg) {
        if (msg == null) {
            return;
        }
        // Input that is not a JSON object is ignored. Input that parses to null or to
        // an empty object is ignored.
        Object parsed;
        // Parse errors are caught here so a malformed message is dropped instead of propagating
        // out of the state callback.
        try {
            parsed = JSON.parse(msg);
        } catch (RuntimeException e) {
            return;
        }
        if (!(parsed instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) parsed;
        if (jsonObject == null || jsonObject.isEmpty()) {
            return;
        }
        // sn stays null when the key is missing or not a string, and is still passed to listeners
        // in that case.
        String sn = null;
        Object tmp = null;
        if (jsonObject.containsKey("sn")) {
            tmp = jsonObject.get("sn");
            if (tmp instanceof String) {
                sn = (String) tmp;
            }
        }
        if (jsonObject.containsKey("props")) {
            tmp = jsonObject.get("props");
            if (tmp instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) tmp;
                // An empty props array ends parsing; a missing or non-array props value produces
                // no callbacks at all.
                if (jsonArray.isEmpty()) {
                    return;
                }
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is cast directly, so every props entry must be a JSON object;
                    // any other element throws out of this method and stops the remaining entries.
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    String eventId = null;
                    Object firstData = null;
                    if (obj.containsKey("propCode")) {
                        tmp = obj.get("propCode");
                        if (tmp instanceof String) {
                            eventId = (String) tmp;
                        }
                    }
                    // A present key with a null value leaves firstData null, which skips both
                    // function and sleep dispatch below.
                    if (obj.containsKey("propValue")) {
                        firstData = obj.get("propValue");
                    }
                    if (obj.containsKey("events")) {
                        tmp = obj.get("events");
                        if (tmp instanceof JSONArray) {
                            JSONArray errStates = (JSONArray) tmp;
                            // Error dispatch depends only on a string propCode and an events
                            // array, and happens before and independently of the function or sleep
                            // dispatch for the same entry.
                            if (eventId != null) {
                                dispatchDevErrorState(sn, eventId, errStates, jsonObject);
                            }
                        }
                    }
                    if (eventId != null) {
                        // The first DevFunStatus for which StringUtils.contrast returns true with
                        // propCode decides the route; the break after the switch ends the search
                        // there, and types other than 1 and 0 dispatch nothing.
                        for (DeviceConstant.DevStateConstant.DevFunStatus status : DeviceConstant.DevStateConstant.DevFunStatus.values()) {
                            if (StringUtils.contrast(status.getEventId(), eventId)) {
                                switch (status.getType()) {
                                    case 1:
                                        if (firstData != null) {
                                            dispatchDevFunState(sn, eventId, firstData, jsonObject);
                                        }
                                        break;
                                    case 0:
                                        if (firstData != null) {
                                            dispatchDevSleepState(sn, firstData, jsonObject);
                                        }
                                        break;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When the socket is down, a connect is requested and this command is neither sent nor kept
     * for later. Otherwise the payload is sent as {"command":..., "data":...}.
     */
    public void sendWebSocketData(String command, Object data) {
        if (webSocketManager != null) {
            if (!webSocketManager.isWebSocketConnected()) {
                LogUtils.debugInfo("[APP_WEB_SOCKET]->", "connectWebSocket");
                connectWebSocket();
            } else {
                JSONObject root = new JSONObject();
                root.put("command", command);
                root.put("data", data);
                String sendData = root.toJSONString();
                LogUtils.debugInfo("[APP_WEB_SOCKET]->", "sendWebSocketData" + sendData);
                webSocketManager.sendData(sendData);
            }
        }
    }

    /**
     * topicList must not be null because addAll is called on it; empty shareFrom or devVerId
     * values are skipped. Example: ["a"], "" and "v" send
     * {"command":"subscribe","data":{"topic":["a","v"]}}.
     */
    public void subscribeByGroup(List<String> topicList, String shareFrom, String devVerId) {
        if (webSocketManager != null) {
            if (!webSocketManager.isWebSocketConnected()) {
                connectWebSocket();
                return;
            } else {
                List<String> allDeviceTopic = new ArrayList<>();
                allDeviceTopic.addAll(topicList);
                if (!TextUtils.isEmpty(shareFrom)) {
                    allDeviceTopic.add(shareFrom);
                }

                if (!TextUtils.isEmpty(devVerId)) {
                    allDeviceTopic.add(devVerId);
                }
                // Nothing is sent when all three inputs add up to no topics.
                if (allDeviceTopic.isEmpty()) {
                    return;
                }
                JSONObject root = new JSONObject();
                root.put("topic", allDeviceTopic.toArray());
                sendWebSocketData("subscribe", root);
            }
        }
    }

    /**
     * Builds the topic list the same way as subscribeByGroup but has no empty check, so an empty
     * topic array is still sent.
     */
    public void unSubscribe(List<String> topicList, String shareFrom, String devVerId) {
        if (webSocketManager != null) {
            if (!webSocketManager.isWebSocketConnected()) {
                connectWebSocket();
                return;
            } else {
                List<String> allDeviceTopic = new ArrayList<>();
                allDeviceTopic.addAll(topicList);
                if (!TextUtils.isEmpty(shareFrom)) {
                    allDeviceTopic.add(shareFrom);
                }
                if (!TextUtils.isEmpty(devVerId)) {
                    allDeviceTopic.add(devVerId);
                }
                JSONObject root = new JSONObject();
                root.put("topic", allDeviceTopic.toArray());
                sendWebSocketData("unsubscribe", root);
            }
        }
    }

    /**
     * Every method has an empty default, so implementers override only the callbacks they need.
     */
    public interface OnDevStateNotifyListener {
        default void onConnected() {
        }

        default void onReconnected() {
        }

        default void onReconnecting() {
        }

        default void onDisconnected() {
        }

        default void onDevFunState(String sn, String eventId, Object data, JSONObject root) {
        }

        default void onDevSleepState(String sn, Object data, JSONObject root) {
        }

        default void onDevErrorState(String sn, String eventId, Object data, JSONObject root) {
        }
    }

    /**
     * Copied under the instance lock so callbacks can add or remove listeners during dispatch
     * without disturbing the iteration; after release() it returns an empty list.
     */
    private synchronized List<OnDevStateNotifyListener> snapshotListeners() {
        return listeners == null ? new ArrayList<>() : new ArrayList<>(listeners.values());
    }

    /**
     * Receives the matched propCode, its propValue and the whole parsed message as root.
     */
    private void dispatchDevFunState(String sn, String eventId, Object data, JSONObject root) {
        if (listeners != null) {
            for (OnDevStateNotifyListener listener : snapshotListeners()) {
                if (listener != null) {
                    listener.onDevFunState(sn, eventId, data, root);
                }
            }
        }
    }

    /**
     * Unlike the other dispatches, no event id is passed; only the propValue and the whole message
     * reach listeners.
     */
    private void dispatchDevSleepState(String sn, Object data, JSONObject root) {
        if (listeners != null) {
            for (OnDevStateNotifyListener listener : snapshotListeners()) {
                if (listener != null) {
                    listener.onDevSleepState(sn, data, root);
                }
            }
        }
    }

    /**
     * data here is the entry's events JSONArray, and root is the whole parsed message.
     */
    private void dispatchDevErrorState(String sn, String eventId, Object data, JSONObject root) {
        if (listeners != null) {
            for (OnDevStateNotifyListener listener : snapshotListeners()) {
                if (listener != null) {
                    listener.onDevErrorState(sn, eventId, data, root);
                }
            }
        }
    }
}
