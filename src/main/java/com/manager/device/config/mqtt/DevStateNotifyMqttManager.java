/*
 * Keeps one shared wrapper around XMMqttManager that connects only for account logins, subscribes
 * device serial numbers on the "devicemsg" and "status" topics, and turns broker events into calls
 * on registered OnDevStateNotifyListener objects. XMMqttManager reports every event through
 * onMqttInfo, which fans connection changes out to listeners and passes message text to
 * webSocketDataParse. That parser reads the "sn" and "props" fields, updates the cached XMDevInfo
 * in DevDataCenter for sleep and master-control props, and then notifies listeners. Callers should
 * obtain the instance, call connectMqtt, and subscribe only after the connection is up, because
 * the subscribe methods return false before that. Ids passed to subscribeDevIdsByMqtt are recorded
 * so subscribeAllDevIdsByMqtt can subscribe them again, and release tears everything down and
 * clears the singleton.
 */
package com.manager.device.config.mqtt;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellebex.DeviceConstant;
import com.lib.sdk.bean.StringUtils;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.mqtt.MqttInfo;
import com.manager.mqtt.XMMqttManager;
import com.manager.websocket.WebSocketInfo;
import com.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * MQTT设备状态通知管理器，采用单例模式
 * 1. 连接MQTT，初始化出错时按重试次数重新连接
 * 2. 进行设备订阅/取消订阅
 * 3. 支持多个监听器，来监听连接状态和设备状态变化
 */
public class DevStateNotifyMqttManager implements XMMqttManager.XMMqttListener {
    private static final String TAG_MQTT = "[APP_MQTT]->";
    private static final String TAG_DEV = "[APP_IDR]->";

    /**
     * The three server settings are read only in the private constructor, so changing them has
     * effect only if it happens before the first getInstance call, or after release and before the
     * next one.
     */
    public static String MQTT_SUBSCRIBE_URL = "mqtt.example";
    public static int MQTT_SUBSCRIBE_PORT = 1883;
    public static String MQTT_KEY = "MQTT_SERVER";

    /**
     * Error events may trigger at most this many reconnect attempts over the life of one instance.
     */
    public static final int RETRY_TIMES = 3;

    /**
     * Although static, this field is assigned in each new instance's constructor. release sets it
     * to null, so the subscribe and connect methods then return false.
     */
    private static XMMqttManager mqttManager;
    private WebSocketInfo webSocketInfo;
    private boolean initialized = false;//是否初始化
    /**
     * This counter is only decremented and is never refilled, so the retry budget is not restored
     * after a successful connection.
     */
    private int retryCount = RETRY_TIMES;//剩余重试次数
    private boolean paused = false;//是否暂停接收MQTT推送
    private HashMap<String, Boolean> delIdentifies = new HashMap<>();//删除设备的状态
    private HashMap<String, Boolean> delGroupIdentifies = new HashMap<>();//删除设备组的状态
    /**
     * Duplicates and null ids are skipped when ids are added. Unsubscribing does not remove ids
     * from this list, so subscribeAllDevIdsByMqtt still includes them.
     */
    private List<String> subscribedDevIds = new ArrayList<>();//记录已订阅的设备id列表

    private static DevStateNotifyMqttManager instance;

    /**
     * This method is synchronized, so concurrent first calls build a single instance. Later calls
     * ignore their argument and return the existing object until release clears it.
     */
    public static synchronized DevStateNotifyMqttManager getInstance(Application application) {
        if (instance == null) {
            instance = new DevStateNotifyMqttManager(application);
        }
        return instance;
    }

    /**
     * The constructor registers this object as an XMMqttManager listener before any connect call,
     * so events from the first connection already reach onMqttInfo.
     */
    private DevStateNotifyMqttManager(Application application) {
        mqttManager = XMMqttManager.getInstance(application.getApplicationContext());
        mqttManager.setPrintLog(true);
        mqttManager.initMqttServerParam(MQTT_KEY, MQTT_SUBSCRIBE_URL, MQTT_SUBSCRIBE_PORT);
        mqttManager.addXMMqttListener(this);
    }

    /**
     * Listeners are keyed by their hashCode, not by identity.
     */
    private HashMap<Integer, OnDevStateNotifyListener> notifyListeners = new HashMap<>();//监听状态改变的回调

    /**
     * A listener whose hashCode is already a key is ignored, so adding the same listener twice
     * registers it once.
     */
    public void addNotifyListener(OnDevStateNotifyListener l) {
        if (l != null && notifyListeners != null && !notifyListeners.containsKey(l.hashCode())) {
            notifyListeners.put(l.hashCode(), l);
        }
    }

    /**
     * Removal looks the key up by hashCode, so the entry removed is whichever listener is stored
     * under that hash.
     */
    public void removeNotifyListener(OnDevStateNotifyListener l) {
        if (notifyListeners != null && l != null && notifyListeners.containsKey(l.hashCode())) {
            notifyListeners.remove(l.hashCode());
        }
    }


    /**
     * 设备状态变更回调
     */
    public interface OnDevStateNotifyListener {
        //已连接
        default void onConnected() {
        }

        //断开连接
        default void onDisconnected() {
        }

        default void onReconnecting() {
        }

        /**
         * This is invoked when onMqttInfo receives the event its code comments label as a
         * reconnect.
         */
        default void onReconnected() {
        }

        //设备故障事件
        default void onDevErrorState(String sn, String propCode, Object propValue, JSONObject data) {

        }

        //设备功能点事件，需要解析具体的事件
        default void onDevFunState(String sn, String propCode, Object propValue, JSONObject data) {
        }

        //休眠相关状态
        default void onDevSleepState(String sn, Object propValue, JSONObject data) {

        }

        //主控相关状态
        default void onDevMasterCtrlState(String sn, Object propValue, JSONObject data) {

        }

        /**
         * mqtt反初始化监听接口
         * @param result   反初始化是否成功
         */
        default void onUnInit(boolean result){}

    }


    /**
     * Each notify helper calls every registered listener, in the HashMap's iteration order, on the
     * thread that delivered the MQTT event. A listener that throws stops delivery to the listeners
     * after it.
     */
    private void notifyDevErrorState(String sn, String propCode, Object propValue, JSONObject data) {
        if (notifyListeners != null) {
            for (Integer key : notifyListeners.keySet()) {
                OnDevStateNotifyListener l = notifyListeners.get(key);
                if (l != null) {
                    l.onDevErrorState(sn, propCode, propValue, data);
                }
            }
        }
    }

    private void notifyDevFunState(String sn, String propCode, Object propValue, JSONObject data) {
        if (notifyListeners != null) {
            for (Integer key : notifyListeners.keySet()) {
                OnDevStateNotifyListener l = notifyListeners.get(key);
                if (l != null) {
                    l.onDevFunState(sn, propCode, propValue, data);
                }
            }
        }
    }

    private void notifyDevSleepState(String sn, Object propValue, JSONObject data) {
        if (notifyListeners != null) {
            for (Integer key : notifyListeners.keySet()) {
                OnDevStateNotifyListener l = notifyListeners.get(key);
                if (l != null) {
                    l.onDevSleepState(sn, propValue, data);
                }
            }
        }
    }

    private void notifyDevMasterCtrlState(String sn, Object propValue, JSONObject data) {
        if (notifyListeners != null) {
            for (Integer key : notifyListeners.keySet()) {
                OnDevStateNotifyListener l = notifyListeners.get(key);
                if (l != null) {
                    l.onDevMasterCtrlState(sn, propValue, data);
                }
            }
        }
    }

    /**
     * Events are dispatched on the numeric state code. Codes other than those handled here are
     * ignored.
     */
    @Override
    public void onMqttInfo(MqttInfo info) {
        LogUtils.debugInfo(TAG_MQTT, "currentThread " + Thread.currentThread().getName());
        // Once release has cleared the singleton, events that XMMqttManager still delivers are
        // dropped here.
        if (instance == null) {
            return;
        }
        if (info.getState() == 1) {
            //已连接
            LogUtils.debugInfo(TAG_MQTT, "MQTT 已经连接");
            if (notifyListeners != null) {
                for (Integer key : notifyListeners.keySet()) {
                    OnDevStateNotifyListener l = notifyListeners.get(key);
                    if (l != null) {
                        l.onConnected();
                    }
                }
            }
        } else if (info.getState() == 5) {
            //初始化出错
            if (retryCount-- > 0) {
                // With RETRY_TIMES at 3, the post-decrement check passes at 3, 2 and 1, leaving 0.
                // So three error events reconnect, and the fourth only logs. The retry still
                // requires an account login, because it goes through connectMqtt.
                connectMqtt();
            } else {
                LogUtils.debugInfo(TAG_MQTT, "MQTT初始化失败,重试次数已达上限");
            }
        } else if (info.getState() == 4) {
            //收到消息
            LogUtils.debugInfo(TAG_MQTT, info.getStrMsg());
            // The raw message text is handed to the parser unchanged and only logged first.
            webSocketDataParse(info.getStrMsg());
        } else if (info.getState() == 2) {
            //重新连接
            if (notifyListeners != null) {
                for (Integer key : notifyListeners.keySet()) {
                    OnDevStateNotifyListener l = notifyListeners.get(key);
                    if (l != null) {
                        l.onReconnected();
                    }
                }
            }
        }else if (info.getState() == 6){
            //反初始化结果
            LogUtils.debugInfo(TAG_MQTT, "MQTT unInit result back！");
            for (Integer key : this.notifyListeners.keySet()) {
                OnDevStateNotifyListener l = this.notifyListeners.get(key);
                if (l != null) {
                    // The result reported to listeners is true exactly when the error id is 0.
                    l.onUnInit(info.getErrorId() == 0);
                }
            }
        }
    }

    public void closeCurrentConnect() {
        if (mqttManager != null) {
            mqttManager.closeMqtt();
        }
    }

    /**
     * When the user is not logged in by account, this returns false without touching the broker.
     * Otherwise it returns whatever XMMqttManager.connectMqtt returns.
     */
    public boolean connectMqtt() {
        if(!DevDataCenter.getInstance().isLoginByAccount()){
            LogUtils.debugInfo(TAG_MQTT, "Connection failed, account login required to use MQTT functionality");
            return false;
        }
        if (mqttManager != null) {
            return mqttManager.connectMqtt();
        }
        return false;
    }

    /**
     * Each serial number is unsubscribed from both topics. The result is false only when the
     * wrapper is released or not connected.
     */
    public boolean unSubscribeDevIdsByMqtt(List<String> sns) {
        if (mqttManager != null) {
            if (!mqttManager.isMqttConnected()) {
                LogUtils.debugInfo(TAG_MQTT, "MQTT not initialized");
                return false;
            }
            // A null or empty list counts as success and sends nothing to the broker.
            if (sns == null || sns.isEmpty()) {
                return true;
            } else {
                LogUtils.debugInfo(TAG_MQTT, "mqtt取消订阅设备，设备数量：" + sns.size());
            }
            if (sns != null && !sns.isEmpty()) {
                mqttManager.unSubscribe("devicemsg", sns);
                mqttManager.unSubscribe("status", sns);
            }
            return true;
        }
        return false;
    }


    /**
     * 重新订阅已记录的全部设备
     */
    public boolean subscribeAllDevIdsByMqtt() {
        // This returns true when connected even if no ids are recorded, in which case nothing is
        // sent.
        if (mqttManager != null) {
            if (!mqttManager.isMqttConnected()) {
                LogUtils.debugInfo(TAG_MQTT, "MQTT not initialized");
                return false;
            }
            if (subscribedDevIds != null && !subscribedDevIds.isEmpty()) {
                LogUtils.debugInfo(TAG_MQTT, "mqtt订阅全部设备，设备数量：" + subscribedDevIds.size());
                mqttManager.subscribe("devicemsg", subscribedDevIds);
                mqttManager.subscribe("status", subscribedDevIds);
            }
            return true;
        }
        return false;
    }

    /**
     * This subscribes to both topics and then records the ids. A failed connection check returns
     * before anything is recorded, so ids passed while disconnected are not remembered for
     * subscribeAllDevIdsByMqtt.
     */
    public boolean subscribeDevIdsByMqtt(List<String> sns) {
        if (mqttManager != null) {
            if (!mqttManager.isMqttConnected()) {
                LogUtils.debugInfo(TAG_MQTT, "MQTT not initialized");
                return false;
            }
            if (sns != null && !sns.isEmpty()) {
                LogUtils.debugInfo(TAG_MQTT, "mqtt订阅设备，设备数量：" + sns.size());
                mqttManager.subscribe("devicemsg", sns);
                mqttManager.subscribe("status", sns);
                // The subscribe calls receive the list as given, including any nulls, while the
                // recorded list keeps only non-null ids not already present.
                for (String sn : sns) {
                    if (sn != null && !subscribedDevIds.contains(sn)) {
                        subscribedDevIds.add(sn);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The connection is closed before XMMqttManager is released. The listener map is cleared and
     * nulled, so later add and remove calls do nothing.
     */
    public void release() {
        closeCurrentConnect();
        if (mqttManager != null) {
            mqttManager.release();
            mqttManager = null;
        }
        if (notifyListeners != null) {
            notifyListeners.clear();
            notifyListeners = null;
        }
        // After this, getInstance builds a fresh manager that registers itself again with
        // XMMqttManager.
        instance = null;
    }


    /**
     * A message is expected to be a JSON object with a string "sn" and an array "props" of
     * objects. Each object may hold "propCode", "propValue" and "events".
     */
    public void webSocketDataParse(String data) {
        if (data == null) {
            return;
        }
        JSONObject jsonObject = (JSONObject) JSON.parse(data);
        if (jsonObject == null || jsonObject.isEmpty()) {
            return;
        }
        // If "sn" is missing or not a string, sn stays null and is still passed to listeners and
        // to DevDataCenter.getDevInfo.
        String sn = null;
        if (jsonObject.containsKey("sn")) {
            Object snObject = jsonObject.get("sn");
            if (snObject instanceof String) {
                sn = (String) snObject;
            }
        }
        JSONArray props = null;
        if (jsonObject.containsKey("props")) {
            Object propsObject = jsonObject.get("props");
            if (propsObject instanceof JSONArray) {
                props = (JSONArray) propsObject;
            }
        }

        // Every prop is handled on its own, so one message can produce several callbacks, in array
        // order.
        if (props != null && !props.isEmpty()) {
            for (int i = 0; i < props.size(); i++) {
                JSONObject prop = (JSONObject) props.get(i);
                String propCode = null;
                if (prop.containsKey("propCode")) {
                    Object propCodeObject = prop.get("propCode");
                    if (propCodeObject instanceof String) {
                        propCode = (String) propCodeObject;
                    }
                }
                // propValue keeps whatever type the parser produced. Only String values can change
                // the cached device state below.
                Object propValue = null;
                if (prop.containsKey("propValue")) {
                    propValue = prop.get("propValue");
                }

                JSONArray events = null;
                if (prop.containsKey("events")) {
                    Object eventsObject = prop.get("events");
                    if (eventsObject instanceof JSONArray) {
                        events = (JSONArray) eventsObject;
                        // For error callbacks the listener receives the events array in the
                        // propValue position, not the prop's own "propValue". The event array is
                        // reported even when the prop also matches a DevFunStatus below.
                        if (propCode != null) {
                            notifyDevErrorState(sn, propCode, events, jsonObject);
                        }
                    }
                }

                if (propCode != null) {
                    // This scans DevFunStatus for the first constant whose event id and propCode
                    // pass StringUtils.contrast. A prop with no matching constant produces no
                    // state callback.
                    for (DeviceConstant.DevStateConstant.DevFunStatus devFunStatus : DeviceConstant.DevStateConstant.DevFunStatus.values()) {
                        if (StringUtils.contrast(devFunStatus.getEventId(), propCode)) {
                            // Type 0 updates the device state and reports a sleep change, type 1
                            // forwards the value as a function state, and type 3 updates the
                            // master-control state. Any other type does nothing.
                            switch (devFunStatus.getType()) {
                                case 0://devstate
                                    if (propValue != null) {
                                        // When the device is not in DevDataCenter, the cache is
                                        // left alone but listeners are still notified, as long as
                                        // propValue is not null.
                                        XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(sn);
                                        if (xmDevInfo != null) {
                                            if (propValue instanceof String) {
                                                String propValueStr = (String) propValue;
                                                // String comparisons ignore case. A string matching
                                                // none of the four states leaves the stored state as
                                                // it was, but it is still logged and reported.
                                                if (DeviceConstant.DevStateEnum.PREPARE_SLEEP.getDevState().equalsIgnoreCase(propValueStr)) {
                                                    xmDevInfo.setDevState(6);
                                                } else if (DeviceConstant.DevStateEnum.LIGHT_SLEEP.getDevState().equalsIgnoreCase(propValueStr)) {//浅休眠状态
                                                    xmDevInfo.setDevState(2);
                                                } else if (DeviceConstant.DevStateEnum.DEEP_SLEEP.getDevState().equalsIgnoreCase(propValueStr)) {//深休眠状态
                                                    xmDevInfo.setDevState(5);
                                                    // Deep sleep is the only device state that also
                                                    // overwrites the master-control state.
                                                    xmDevInfo.setDevMasterCtrlState(5);
                                                } else if (DeviceConstant.DevStateEnum.WAKE_UP.getDevState().equalsIgnoreCase(propValueStr)) {
                                                    xmDevInfo.setDevState(3);
                                                }
                                            }
                                            LogUtils.debugInfo(TAG_DEV, "设备状态:" + xmDevInfo.getDevState());
                                        }
                                        notifyDevSleepState(sn, propValue, jsonObject);
                                    }
                                    break;

                                // Function states are passed through without touching the cached
                                // device info.
                                case 1:// funstate
                                    if (propValue != null) {
                                        notifyDevFunState(sn, propCode, propValue, jsonObject);
                                    }
                                    break;
                                case 3:// 设备的主控状态
                                    if (propValue != null) {
                                        // This follows the same pattern as type 0: the cached
                                        // master-control state is updated from a recognized
                                        // string, and listeners are notified whether or not the
                                        // device was found.
                                        XMDevInfo xmDevInfo = DevDataCenter.getInstance().getDevInfo(sn);
                                        if (xmDevInfo != null) {
                                            if (propValue instanceof String) {
                                                String propValueStr = (String) propValue;
                                                if (DeviceConstant.DevStateEnum.MASTER_CTRL_SLEEP.getDevState().equalsIgnoreCase(propValueStr)) {//休眠状态
                                                    xmDevInfo.setDevMasterCtrlState(2);
                                                } else if (DeviceConstant.DevStateEnum.MASTER_CTRL_WAKE.getDevState().equalsIgnoreCase(propValueStr)) {//工作状态
                                                    xmDevInfo.setDevMasterCtrlState(4);
                                                }
                                            }
                                            LogUtils.debugInfo(TAG_DEV, "主控状态:" + xmDevInfo.getDevMasterCtrlState());
                                        }
                                        notifyDevMasterCtrlState(sn, propValue, jsonObject);
                                    }
                                    break;
                            }
                            // This stops the scan after the first matching constant, so a propCode
                            // is dispatched at most once per prop.
                            break;//结束循环
                        }
                    }

                }
            }//--props
        }
    }

    /**
     * A serial number is flagged as being deleted by storing true, and a null key is accepted by
     * HashMap.
     */
    public void addDelIdentify(String sn) {
        if (delIdentifies != null) {
            delIdentifies.put(sn, true);
        }
    }

    /**
     * The flag is set to false rather than removed, so the key stays in the map.
     */
    public void removeDelIdentify(String sn) {
        if (delIdentifies != null) {
            delIdentifies.put(sn, false);
        }
    }

    /**
     * This works the same way as the device flags, but in a separate map for device groups.
     */
    public void addDelGroupIdenify(String sn) {
        if (delGroupIdentifies != null) {
            delGroupIdentifies.put(sn, true);
        }
    }

    public void removeDelGroupIdenify(String sn) {
        if (delGroupIdentifies != null) {
            delGroupIdentifies.put(sn, false);
        }
    }

    /**
     * This returns false while webSocketInfo is null. Otherwise it returns that object's own
     * connection flag.
     */
    public boolean webSocketIsConnect() {
        if (webSocketInfo == null) {
            return false;
        }
        return webSocketInfo.isConnect();
    }
}
