/*
 * Keeps one device's ability answers: getSendJson builds the request, parseJson merges each reply
 * into configSupports and records that reply's ability names, and the isConfigSupport methods read
 * the merged map, so they also answer from earlier replies.
 */
package com.lib.sdk.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.manager.db.DevDataCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * A device's abilities from the cloud capability server: the request for some abilities
 * (getSendJson) and the answer {"sn","caps":{name:value},"flowState"} (parseJson).
 */
public class SysPellaNiaInfoBean {
    private final String devId;
    private final HashMap<String, Object> configSupports = new HashMap<>();
    private String packageName;
    private String[] replyCaps = new String[0];
    private int localFlowState;

    public SysPellaNiaInfoBean(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public int getDevType() {
        // Looked up on every call rather than stored.
        return DevDataCenter.getInstance().getDevType(devId);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSendJson(Context context, String... caps) {
        JSONObject json = new JSONObject();
        json.put("ver", 2);
        json.put("sn", devId);
        json.put("tp", getDevType());
        json.put("caps", caps);
        // The context is read only when no package name was set.
        json.put("appType", packageName != null ? packageName : context.getPackageName());
        return json.toJSONString();
    }

    public void parseJson(String json) {
        JSONObject obj = JSON.parseObject(json);
        JSONObject caps = obj.getJSONObject("caps");
        if (caps != null) {
            // Entries are added and never removed, so a name missing from this reply keeps its
            // older value.
            configSupports.putAll(caps);
        }
        replyCaps = caps != null ? caps.keySet().toArray(new String[0]) : new String[0];
        // getIntValue gives 0 when flowState is absent.
        localFlowState = obj.getIntValue("flowState");
    }

    public Map<String, Object> getConfigSupports() {
        return configSupports;
    }

    public int getLocalFlowState() {
        return localFlowState;
    }

    public boolean isConfigSupport(String caps) {
        return isConfigSupport(caps, false);
    }

    public boolean isConfigSupport(String caps, boolean defValue) {
        Object value = configSupports.get(caps);
        // Only a real Boolean counts; a value such as 1 or "true" falls back to defValue.
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    /** Whether every ability of the last reply is supported. */
    public boolean isConfigSupport() {
        for (String caps : replyCaps) {
            if (!isConfigSupport(caps)) {
                return false;
            }
        }
        // An empty reply gives false: caps {"A":true} gives true, while {"A":true,"B":1} gives
        // false.
        return replyCaps.length > 0;
    }
}
