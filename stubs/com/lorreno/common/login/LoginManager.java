package com.lorreno.common.login;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's native P2P login manager: a registry of the devices added (JSON
 * [{"Sn","Type","Port","User","Pwd","Pid"}]) that maps each to a local port of its P2P tunnel
 * (0 = failure; getErrNo then tells why).
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static final int NOT_ADDED = 1;
    private final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    private final Map<String, Long> ports = new ConcurrentHashMap<>();
    private final Map<String, Integer> errors = new ConcurrentHashMap<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void configCPacket() {
    }

    public boolean addDevices(String jsonArray) {
        try {
            JSONArray list = new JSONArray(jsonArray);
            for (int i = 0; i < list.length(); i++) {
                JSONObject d = list.getJSONObject(i);
                devices.put(d.getString("Sn"), d);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public long getP2PPort(String json, int codeType) {
        try {
            String sn = new JSONObject(json).getString("Sn");
            if (!devices.containsKey(sn)) {
                errors.put(sn, NOT_ADDED);
                return 0;
            }
            errors.remove(sn);
            return ports.computeIfAbsent(sn, k -> 40000L + ports.size());
        } catch (JSONException e) {
            return 0;
        }
    }

    public int getErrNo(String deviceId) {
        Integer e = errors.get(deviceId);
        return e == null ? 0 : e;
    }
}
