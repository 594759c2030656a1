/*
 * Builds and reads device config JSON with fastjson: getSendData makes the message, getDataObj
 * parses a reply into the shared obj field, and getObj returns that field cast to T, so getDataObj
 * must run first.
 */
package com.lib.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Device config JSON: {"Name": name, "SessionID": id, name: value}. Reads the value named by
 * "Name" into a bean (an array into a list of beans) and builds the JSON to send.
 */
public class HandleConfigData<T> {
    private Object obj;

    public static String getSendData(String name, String sessionId, Object payload) {
        // Insertion order is kept, so Name and then SessionID lead the message; a name equal to
        // either of those keys overwrites that key's value.
        JSONObject json = new JSONObject(true);
        json.put("Name", name);
        json.put("SessionID", sessionId);
        json.put(name, payload);
        return json.toJSONString();
    }

    public String getSendData(String name, Object payload) {
        return getSendData(name, "0x00000001", payload);
    }

    /** False when the JSON holds no value under its "Name". */
    public boolean getDataObj(String json, Class<?> clazz) {
        // Reset first, so a failed parse leaves no earlier result behind.
        obj = null;
        if (StringUtils.isStringNULL(json)) {
            return false;
        }
        JSONObject root = JSON.parseObject(json);
        Object value = root.get(root.getString("Name"));
        if (value instanceof JSONArray) {
            // An array gives a List, so T must then be a List type.
            obj = ((JSONArray) value).toJavaList(clazz);
        } else if (value instanceof JSONObject) {
            obj = ((JSONObject) value).toJavaObject(clazz);
        } else if (value != null) {
            obj = clazz == String.class ? value.toString() : JSON.parseObject(JSON.toJSONString(value), clazz);
        }
        return obj != null;
    }

    @SuppressWarnings("unchecked")
    public T getObj() {
        return (T) obj;
    }
}
