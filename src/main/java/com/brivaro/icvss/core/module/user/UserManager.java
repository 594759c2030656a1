/*
 * Owns the server connection and the state that login and device list answers build. login opens a
 * fresh socket and sends the credentials. The engine later hands each answer to handleMethod,
 * which either records uid and bid and marks the user signed in, or rebuilds the buddy map.
 * Lookups come from other threads, so the map is guarded by its own lock.
 */
package com.brivaro.icvss.core.module.user;

import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.ProtocolModule;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.IncomingMessage;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.icvss.websocket.WSClient;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user: the server socket, the uid and bid the server gave at login, and the buddies
 * of the last device list.
 */
public class UserManager implements ProtocolModule {
    private static final String TAG = "user";

    private final ICVSSEngineImpl engine;
    private WSClient client;
    private volatile boolean logined;
    private String uid;
    private String bid;
    private final HashMap<String, Buddy> buddys = new HashMap<>();

    public UserManager(ICVSSEngineImpl engine) {
        this.engine = engine;
    }

    /**
     * Connects to the server and signs in. The system property icvss.server, when set, is the
     * server's address in place of the given host.
     */
    public void login(String host, String account, String password, String appKey) {
        // A second login closes the previous socket and clears the signed-in flag until the new
        // answer arrives.
        if (client != null) {
            client.close();
        }
        logined = false;
        client = new WSClient(engine);
        client.connect(System.getProperty("icvss.server", "wss://" + host));
        // The login request is sent right after connect; a failure is only logged and nothing
        // retries it.
        try {
            client.sendMessage(new JSONObject().put("method", "login").put("account", account)
                    .put("password", password).put("appkey", appKey).toString());
        } catch (JSONException | IOException e) {
            ELog.e(TAG, "login not sent: ", e);
        }
    }

    @Override
    public void handleMethod(IncomingMessage msg) {
        JSONObject json = msg.json;
        // optInt gives -1 when code is missing, so any answer without a code, or with a non-zero
        // code, changes nothing here.
        if (json.optInt("code", -1) != 0) {
            return;
        }
        if ("login".equals(msg.method)) {
            uid = json.optString("uid");
            bid = json.optString("bid");
            logined = true;
            ELog.i(TAG, "logged in, uid = ", uid);
        } else if ("device_list".equals(msg.method)) {
            JSONArray devices = json.optJSONArray("devices");
            synchronized (buddys) {
                // The map is replaced as a whole: a missing devices array empties it, and a
                // repeated uid keeps the last entry.
                buddys.clear();
                for (int i = 0; devices != null && i < devices.length(); i++) {
                    JSONObject d = devices.optJSONObject(i);
                    Buddy buddy = new Buddy();
                    buddy.setUid(d.optString("uid"));
                    buddy.setBid(d.optString("bid"));
                    buddy.setType(d.optInt("type"));
                    buddys.put(buddy.getUid(), buddy);
                }
            }
        }
    }

    public Buddy getBuddyByUid(String uid) {
        synchronized (buddys) {
            return buddys.get(uid);
        }
    }

    public Buddy getBuddyByBid(String bid) {
        synchronized (buddys) {
            for (Buddy b : buddys.values()) {
                // A linear scan; with repeated bids, which buddy is found depends on HashMap
                // order.
                if (b.getBid().equals(bid)) {
                    return b;
                }
            }
        }
        return null;
    }

    public HashMap<String, Buddy> getBuddys() {
        synchronized (buddys) {
            // A copy, so callers may iterate or change it while a new list is loaded.
            return new HashMap<>(buddys);
        }
    }

    public String getUid() {
        return uid;
    }

    public WSClient getWSClient() {
        return client;
    }

    public boolean isLogined() {
        return logined;
    }

    @Override
    public void setRole(ICVSSRoleType role) {
    }

    @Override
    public void close() {
        if (client != null) {
            client.close();
        }
        // close keeps the socket reference, so getWSClient still returns the closed client.
        logined = false;
    }
}
