/*
 * Wraps the FunSDK MQTT calls in a static singleton that turns SDK callbacks into MqttInfo events
 * for registered listeners. A caller sets the server with initMqttServerParam and calls
 * connectMqtt, then learns the outcome later through OnFunSDKResult, which updates the connected
 * flag and posts events to the main thread. That flag is set only by a successful init result, and
 * it gates subscribe, unSubscribe and closeMqtt. A disconnect notice marks a reconnect as pending,
 * then tears down and reinitialises. release clears the listeners, closes the connection,
 * unregisters the SDK id and drops the singleton.
 */
package com.manager.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.manager.db.DevDataCenter;
import com.utils.LogUtils;
import com.utils.XUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基于FunSDK {@link com.lib.FunSDK#MQTTInit(int, String, int, int)}接口解析返回到上层的
 * 推送信息单例
 */
public class XMMqttManager implements IFunSDKResult {
    private static XMMqttManager instance;
    private Context context;
    /**
     * Keyed by each listener's hashCode, so adding the same listener twice keeps one entry, and a
     * listener whose hash code equals another's replaces it; created on the first add.
     */
    private HashMap<Object, XMMqttListener> listeners;
    private int sdkId;
    /**
     * Heartbeat in milliseconds passed to MQTTInit; a change made through setHeartbeatTime only
     * reaches the SDK on the next connectMqtt.
     */
    private int heartbeatTime = 10 * 1000;
    private boolean connected;
    private boolean printLog;
    /**
     * Set by the disconnect branch and cleared by the next successful init result, which then
     * sends a RECONNECTED event right after the CONNECTED one.
     */
    private boolean reconnectPending;

    private XMMqttManager(Context context) {
        this.context = context;
        refreshSdkId();
    }

    private MqttInfo buildUnInitInfo(int resultCode) {
        MqttInfo info = new MqttInfo();
        info.setConnect(false).setState(MqttInfo.UN_INIT_RESULT).setErrorId(resultCode);
        return info;
    }

    private void refreshSdkId() {
        // Passes the current id back to FunSDK.GetId and keeps whatever id it returns, which every
        // later SDK call and UnRegUser then use.
        sdkId = FunSDK.GetId(sdkId, this);
    }

    public static XMMqttManager getInstance(Context context) {
        // Later calls ignore their context and only refresh the SDK id; after release, the next
        // call builds a new instance with the context given then.
        if (instance == null) {
            instance = new XMMqttManager(context);
        }
        instance.refreshSdkId();
        return instance;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 8921: {//mqtt初始化结果处理
                // Result 0 is success; any other value becomes the errorId of a CONNECT_FAILED
                // event, and connected is left unchanged.
                switch (msg.arg1) {
                    case 0: {
                        connected = true;
                        notifyListeners(buildConnectedInfo());
                        LogUtils.debugInfo("[APP_MQTT]->", "MQTT初始化成功");
                        //如果执行了重新连接，则通知调用者修改UI状态
                        if (reconnectPending) {
                            reconnectPending = false;
                            notifyListeners(buildReconnectedInfo());
                        }
                        break;
                    }
                    default: {//其余结果为连接失败
                        notifyListeners(buildConnectFailedInfo(msg.arg1));
                        break;
                    }
                }
                break;
            }
            case 8929: {//接收到mqtt消息时
                // arg1 is the valid payload length; pData may carry trailing bytes beyond it, for
                // example a 12-byte message delivered as 16 bytes is cut back to 12.
                int len = msg.arg1;
                // Decoded with the platform default charset; when arg1 is not smaller than the
                // array length, the whole array is kept.
                String strMsg = new String(msgContent.pData);
                if (msgContent.pData.length > len) {
                    //只保留消息长度内的内容
                    strMsg = new String(msgContent.pData, 0, len);
                }
                notifyListeners(buildReceiveInfo(strMsg));
                break;
            }
            case 8928: {//mqtt意外断开，需要重新连接的通知
                // Setting the flag before closing and reconnecting lets the later success result
                // tell a reconnect from a first connect; closeMqtt only uninitialises while
                // connected is still true, and the return of connectMqtt is not checked here.
                reconnectPending = true;
                closeMqtt();
                connectMqtt();
                break;
            }
            case 8930: {//mqtt反初始化
                // Only a zero result clears connected, but listeners receive the UN_INIT_RESULT
                // event with the code either way.
                if (msg.arg1 == 0) {
                    connected = false;
                    LogUtils.debugInfo("[APP_MQTT]->", "MQTT反初始化成功");
                }
                notifyListeners(buildUnInitInfo(msg.arg1));
                break;
            }
        }
        return 0;
    }

    /**
     * 增加mqtt监听器
     *
     * @param listener {@link XMMqttListener}
     */
    public void addXMMqttListener(XMMqttListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(listener.hashCode(), listener);
    }

    /**
     * 主要软件退出时才需要去关闭mqtt
     */
    public void closeMqtt() {
        //通知sdk断开mqtt
        if (isMqttConnected()) {
            FunSDK.MQTTUnInit(sdkId, 0);
        }
    }

    /**
     * 初始化mqtt
     *
     * @return 真为连接成功，不表示已完成初始化
     */
    public boolean connectMqtt() {
        // A non-negative SDK return yields true; connected stays false until the success result
        // arrives in OnFunSDKResult.
        return FunSDK.MQTTInit(sdkId, XUtils.getPackageName(context), heartbeatTime, 0) >= 0;
    }

    /**
     * 初始化mqtt前需要先设置服务器的ip与端口， 必须在初始化MQTT前<br/>
     *
     * @param name    服务器名称，如：MQTT_SERVER
     * @param ip      服务器地址
     * @param port    服务器端口，默认：1883
     * @return 参数合法情况下返回为true，若发现不合法的参数，则会返回false
     */
    public boolean initMqttServerParam(String name, String ip, int port) {
        // Without an account login, nothing is sent to the SDK and false is returned.
        if (!DevDataCenter.getInstance().isLoginByAccount()) {
            LogUtils.debugInfo("[APP_MQTT]->", "initMqttServerParam failed, account login required to use MQTT functionality");
            return false;
        }
        // A null name or ip and a port of 0 fall back to the defaults; other values, including
        // negative ports, go to the SDK unchecked.
        name = name == null ? "MQTT_SERVER" : name;
        ip = ip == null ? "mqtt-server.example" : ip;
        port = port == 0 ? 1883 : port;
        return FunSDK.SysSetServerIPPort(name, ip, port) >= 0;
    }

    /**
     * 是否已连接
     *
     * @return 返回真时为已连接
     */
    public boolean isMqttConnected() {
        return connected;
    }

    /**
     * 参考Android生命周期，必须在onDestroy中调用
     */
    public void release() {
        // Listeners are dropped first, so events already posted to the main thread find a null map
        // and are not delivered.
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        closeMqtt();
        // Clearing the singleton means the next getInstance builds a fresh manager whose SDK id
        // starts from 0.
        instance = null;
        if (sdkId != 0) {
            FunSDK.UnRegUser(sdkId);
            sdkId = 0;
        }
    }

    /**
     * 设置心跳时间
     *
     * @param heartbeatTime 默认单位为ms，一般设置为10*1000
     */
    public void setHeartbeatTime(int heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    /**
     * 是否打印sdk的日志
     *
     * @param printLog true时结合FunSDK查看sdk的日志
     */
    public void setPrintLog(boolean printLog) {
        this.printLog = printLog;
    }

    /**
     * 订阅特定主题的列表
     *
     * @param subMsgTopic 要订阅的主题，如：Temperature
     * @param sns         要订阅主题的序列号集合
     */
    public void subscribe(String subMsgTopic, List<String> sns) {
        if (!connected) {
            LogUtils.debugInfo("[APP_MQTT]->", "mqtt尚未初始化! 无法订阅当前主题：" + subMsgTopic);
            return;
        }
        try {
            // Builds an object whose SubscribeInfo is the topic and whose Sn is the serial-number
            // array; a null sns throws inside the try and is only logged.
            JSONObject subJson = new JSONObject();
            subJson.put("SubscribeInfo", subMsgTopic);
            subJson.put("Sn", sns.toArray());
            FunSDK.SubscribeInfoFromServer(sdkId, subJson.toJSONString(), 0);
        } catch (Exception e) {
            LogUtils.debugInfo("[APP_MQTT]->", "mqtt订阅出现异常，异常原因：" + e.getMessage());
        }
    }

    /**
     * 取消订阅特定主题的列表
     *
     * @param subMsgTopic 要取消订阅的主题，如：Temperature
     * @param sns         要取消订阅主题的序列号集合
     */
    public void unSubscribe(String subMsgTopic, List<String> sns) {
        if (!connected) {
            LogUtils.debugInfo("[APP_MQTT]->", "mqtt尚未初始化! 无法取消订阅当前主题：" + subMsgTopic);
            return;
        }
        try {
            // Same JSON shape as subscribe, sent to the unsubscribe call.
            JSONObject subJson = new JSONObject();
            subJson.put("SubscribeInfo", subMsgTopic);
            subJson.put("Sn", sns.toArray());
            FunSDK.UnSubscribeInfoFromServer(sdkId, subJson.toJSONString(), 0);
        } catch (Exception e) {
            LogUtils.debugInfo("[APP_MQTT]->", "mqtt取消订阅出现异常，异常原因：" + e.getMessage());
        }
    }

    private MqttInfo buildReceiveInfo(String strMsg) {
        MqttInfo info = new MqttInfo();
        info.setConnect(true).setStrMsg(strMsg).setState(MqttInfo.RECEIVE_DATA);
        return info;
    }

    private MqttInfo buildConnectFailedInfo(int resultCode) {
        MqttInfo info = new MqttInfo();
        info.setConnect(false).setState(MqttInfo.CONNECT_FAILED).setErrorId(resultCode);
        return info;
    }

    private MqttInfo buildReconnectedInfo() {
        MqttInfo info = new MqttInfo();
        info.setReconnect(true).setConnect(true).setState(MqttInfo.RECONNECTED);
        return info;
    }

    private MqttInfo buildConnectedInfo() {
        MqttInfo info = new MqttInfo();
        info.setConnect(true).setState(MqttInfo.CONNECTED);
        return info;
    }

    private void notifyListeners(final MqttInfo info) {
        // Each event is posted to the main looper, so listeners run on the main thread after
        // OnFunSDKResult has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null) {
                    // Iterating over a copy lets a listener add listeners from inside its callback
                    // without disturbing this loop.
                    Set<Map.Entry<Object, XMMqttListener>> entries = new HashMap<>(listeners).entrySet();
                    for (Map.Entry<Object, XMMqttListener> entry : entries) {
                        if (entry != null && entry.getValue() != null) {
                            entry.getValue().onMqttInfo(info);
                        }
                    }
                }
            }
        });
    }

    /**
     * mqtt事件监听器
     */
    public static interface XMMqttListener {
        void onMqttInfo(MqttInfo mqttInfo);
    }

    public void initMqttServerParam() {
        // Sets the default server name, host and port directly, without the login check or null
        // handling of the three-argument overload, and ignores the SDK result.
        FunSDK.SysSetServerIPPort("MQTT_SERVER", "mqtt-server.example", 1883);
    }
}
