package com.lorreno.common.login;

import com.lorreno.opensdk.media.LoginListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the SDK's native P2P login manager: a registry of the devices added (JSON
 * [{"Sn","Type","Port","User","Pwd","Pid"}]) that maps each to a local port of its P2P tunnel
 * (0 = failure; getErrNo then tells why). It reports to the SDK's LoginListener a device's login
 * result (the "Type" it was added with, error 0) when its P2P link comes up, and a disconnect when
 * the device drops (dropDevice, as a device going offline).
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static final int NOT_ADDED = 1;
    private final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    private final Map<String, Long> ports = new ConcurrentHashMap<>();
    private final Map<String, Integer> errors = new ConcurrentHashMap<>();
    private final AtomicLong nextPort = new AtomicLong(40000);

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
            Long port = ports.get(sn);
            if (port == null) {
                port = nextPort.getAndIncrement();
                ports.put(sn, port);
                LoginListener.getInstance().onLoginResult(devices.get(sn).optInt("Type"), sn, 0);
            }
            return port;
        } catch (JSONException e) {
            return 0;
        }
    }

    /** The device goes offline: its P2P link closes and the disconnect is reported. */
    public void dropDevice(String sn) {
        if (ports.remove(sn) != null) {
            LoginListener.getInstance().onNetSDKDisconnect(sn);
        }
    }

    public int getErrNo(String deviceId) {
        Integer e = errors.get(deviceId);
        return e == null ? 0 : e;
    }
}
