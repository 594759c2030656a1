/*
 * Keeps one Paho MQTT client and two maps: known devices by did, and the dids subscribed in the
 * current session. connect builds the client once and logs in with the app's id and secret on a
 * worker thread. It then subscribes every device from memory and the LitePal database and tells
 * the listener. Outgoing calls publish at QoS 1 and are dropped when not connected. Status and up
 * messages arrive on Paho's thread: a status message updates the device map and notifies, and an
 * up message goes to the shared parser. Nothing reconnects by itself after the connection is lost.
 */
package com.dorlavex.yaokansdk.manager;

import android.app.Application;
import android.text.TextUtils;

import com.dorlavex.litepal.LitePal;
import com.dorlavex.yaokansdk.model.DidList;
import com.dorlavex.yaokansdk.model.MpeStatusQuery;
import com.dorlavex.yaokansdk.model.Order;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.utils.DBUtils;
import com.dorlavex.yaokansdk.utils.Logger;
import com.dorlavex.yk.YKTools;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud link (MQTT over TLS, at the host and port the cloud's init call gives). Commands go to
 * a device on "down/&lt;did&gt;"; a device's messages come on "up/&lt;did&gt;" and are parsed by
 * BaseManager; its presence comes as JSON {mac, online, version, name} on "status/&lt;did&gt;".
 * "status/query" asks the cloud to send the presence of the devices listed again.
 */
public class WANManager extends BaseManager {
    /**
     * Created by the first factory call; a later call with a different url still returns this one.
     */
    private static WANManager instance;
    private final String url;
    /**
     * Built on the first connect and kept, together with its callback, across reconnects.
     */
    private MqttClient client;
    /**
     * True while a worker thread is connecting; it stops a second connect from starting another
     * worker.
     */
    private volatile boolean connecting;
    /**
     * Called on the connect worker thread, after every subscription has been made.
     */
    private OnConnectedListener onConnectedListener;
    /**
     * Every device known by did. It is fed from the database at connect, from LAN announcements
     * through subDid2 and putDevice, and from status messages.
     */
    private final Map<String, YkDevice> devices = new ConcurrentHashMap<>();
    /**
     * Dids subscribed in this session; cleared at each connect, because a clean session drops the
     * broker's subscriptions.
     */
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();

    public interface OnConnectedListener {
        void onConnected();
    }

    private WANManager(Application app, String url) {
        this.ctx = app;
        this.url = url;
    }

    public static synchronized WANManager instanceWANManager(Application app, String url) {
        if (instance == null) instance = new WANManager(app, url);
        return instance;
    }

    public static WANManager instanceWANManager() {
        return instance;
    }

    public void setOnConnectedListener(OnConnectedListener listener) {
        onConnectedListener = listener;
        // A listener set after the link is already up is told at once, so it never misses the
        // event.
        if (listener != null && isConnect()) listener.onConnected();
    }

    public boolean isConnect() {
        return client != null && client.isConnected();
    }

    /** Connects on a worker thread, then subscribes every stored and known device. */
    public synchronized void connect() {
        // Checked under the method's lock, so two quick calls start only one worker.
        if (connecting || isConnect()) return;
        connecting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client == null) {
                        // The client id is "app_" plus the 32 hex digits of a random UUID, so each
                        // run gets a fresh id; memory persistence keeps nothing on disk.
                        client = new MqttClient(url, "app_" + UUID.randomUUID().toString().replace("-", ""), new MemoryPersistence());
                        client.setCallback(callback);
                    }
                    MqttConnectOptions options = new MqttConnectOptions();
                    options.setUserName(Yaokan.APP_ID);
                    options.setPassword(Yaokan.APP_SECRET.toCharArray());
                    // A clean session carries no stored messages or subscriptions over, which is
                    // why every did is subscribed again below.
                    options.setCleanSession(true);
                    client.connect(options);
                    subscribed.clear();
                    for (YkDevice device : LitePal.findAll(YkDevice.class)) {
                        // A device already in memory is kept as it is, so fresher state such as
                        // online wins over the stored copy.
                        if (!devices.containsKey(device.getDid())) devices.put(device.getDid(), device);
                    }
                    for (String did : devices.keySet()) subDid(did);
                    if (onConnectedListener != null) onConnectedListener.onConnected();
                } catch (MqttException e) {
                    DBUtils.saveCrashLog("WAN", e.toString());
                } finally {
                    // Reset even when connecting fails, so connect can be called again to retry.
                    connecting = false;
                }
            }
        }, "yk-wan").start();
    }

    public void disconnect() {
        // Read once, so the check and the disconnect use the same client.
        final MqttClient c = client;
        if (c == null || !c.isConnected()) return;
        // Paho's disconnect waits for work in flight, so it runs on its own thread; the client
        // object is kept for a later connect.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    c.disconnect();
                } catch (MqttException e) {
                    DBUtils.saveCrashLog("WAN", e.toString());
                }
            }
        }).start();
    }

    public void subDid(String did) {
        // Does nothing when not connected. The did is then subscribed at the next connect only if
        // it is in the device map or the database.
        if (TextUtils.isEmpty(did) || !isConnect()) return;
        try {
            // Subscribes to both the device's messages and its presence, at QoS 1.
            client.subscribe(new String[]{"up/" + did, "status/" + did}, new int[]{1, 1});
            // Recorded only after the broker has accepted the request.
            subscribed.add(did);
        } catch (MqttException e) {
            DBUtils.saveCrashLog("WAN", e.toString());
        }
    }

    public void subDid(String did, YkDevice device) {
        putDevice(did, device);
        subDid(did);
    }

    /** Like subDid, but a device already subscribed is left as it is. */
    public void subDid2(String did, YkDevice device) {
        // Skips the subscribe call for dids already subscribed this session, so repeated LAN
        // announcements or status queries cost nothing.
        if (TextUtils.isEmpty(did)) return;
        putDevice(did, device);
        if (!subscribed.contains(did)) subDid(did);
    }

    public void putDevice(String did, YkDevice device) {
        if (!TextUtils.isEmpty(did) && device != null) devices.put(did, device);
    }

    public List<YkDevice> getWanDevices() {
        // Returns a snapshot; later changes to the map don't show in it.
        return new ArrayList<>(devices.values());
    }

    public YkDevice getWanDevices(String did) {
        return did == null ? null : devices.get(did);
    }

    public boolean isOnline(String did) {
        YkDevice device = getWanDevices(did);
        return device != null && device.isOnline();
    }

    public String getDid(String mac) {
        // Looks in memory first with a case-blind MAC match, then in the database; returns an
        // empty string when neither knows the MAC.
        for (YkDevice device : devices.values()) {
            if (mac.equalsIgnoreCase(device.getMac())) return device.getDid();
        }
        YkDevice stored = DBUtils.getYkDevice(mac);
        return stored == null ? "" : stored.getDid();
    }

    public String getMac(String did) {
        YkDevice device = getWanDevices(did);
        // Falls back to the database by did; returns an empty string when neither has the device.
        if (device == null) device = LitePal.where("did = ?", did).findFirst(YkDevice.class);
        return device == null ? "" : device.getMac();
    }

    public void delDevice(String mac) {
        String did = getDid(mac);
        // An empty did means the MAC is unknown, and nothing changes.
        if (TextUtils.isEmpty(did)) return;
        devices.remove(did);
        subscribed.remove(did);
        try {
            // Unsubscribes only when connected, but the maps are cleared either way; if the
            // database still holds the device, the next connect subscribes it again.
            if (isConnect()) client.unsubscribe(new String[]{"up/" + did, "status/" + did});
        } catch (MqttException e) {
            DBUtils.saveCrashLog("WAN", e.toString());
        }
    }

    public void queryStatus(String did) {
        // The reply comes on "status/" plus the did, so the did is subscribed first when it isn't
        // already.
        if (!TextUtils.isEmpty(did) && !subscribed.contains(did)) subDid(did);
        publishMessage("status/query", gson.toJson(new DidList(did)));
    }

    public void queryStatus(List<YkDevice> list) {
        // Each device is recorded and subscribed before the query, for the same reason.
        for (YkDevice device : list) subDid2(device.getDid(), device);
        publishMessage("status/query", gson.toJson(new DidList(list)));
    }

    public void sendOrder(String did, Order order) {
        // The payload is the text "52" followed by the order's JSON, encoded by YKTools with 5.
        publishDown(did, "52" + new YKTools().encode(5, gson.toJson(order)));
    }

    public void mpeStatusQuery(String did, String mainMac, String endpointMac, String type) {
        // The payload is the text "59" followed by what getJson returns.
        publishDown(did, "59" + new MpeStatusQuery(mainMac, endpointMac, did, type).getJson());
    }

    public void publishDown(String did, String code) {
        publishMessage("down/" + did, code);
    }

    public void publishMessage(String topic, String msg) {
        // Logged before the connection check, so a dropped message still shows in the log; when
        // not connected, the message is dropped silently and nothing is queued.
        Logger.e("WAN publish " + topic, msg);
        if (!isConnect()) return;
        try {
            // Published at QoS 1 and not retained.
            client.publish(topic, msg.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            DBUtils.saveCrashLog("WAN", e.toString());
        }
    }

    private void onStatus(String did, String payload) throws Exception {
        JSONObject js = new JSONObject(payload);
        YkDevice device = devices.get(did);
        // A device unknown here, or held without a did, is taken from the database or built new,
        // and given this did.
        if (device == null || device.getDid() == null) {
            YkDevice stored = LitePal.where("did = ?", did).findFirst(YkDevice.class);
            device = stored != null ? stored : new YkDevice();
            device.setDid(did);
        }
        // Keeps the old MAC when the message has none; version is set only when the message has
        // it.
        device.setMac(js.optString("mac", device.getMac()));
        if (js.has("version")) device.setVersion(js.getString("version"));
        // The name is filled in only when empty, so a name already set is never replaced by the
        // device's own.
        if (TextUtils.isEmpty(device.getName())) device.setName(js.optString("name", null));
        // optInt gives 0 when online is missing, so only 1 means online: {online:1} is online,
        // while {} or {online:0} is offline.
        boolean online = js.optInt("online") == 1;
        device.setOnline(online);
        devices.put(did, device);
        // The updated device is stored before listeners are told.
        notify(device, online);
    }

    private final MqttCallback callback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            // Only logged: nothing reconnects here, isConnect turns false, and connect must be
            // called again.
            Logger.e("WAN", "connection lost: " + cause);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
            // The did is everything after the first slash, so "up/abc" gives "abc".
            String did = topic.substring(topic.indexOf('/') + 1);
            // Errors are logged and not rethrown, because an exception leaving messageArrived
            // makes Paho close the connection.
            try {
                if (topic.startsWith("status/")) onStatus(did, payload);
                else if (topic.startsWith("up/")) parseMsg(did, topic, payload);
            } catch (Exception e) {
                DBUtils.saveCrashLog("WAN", topic + " " + e);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };
}
