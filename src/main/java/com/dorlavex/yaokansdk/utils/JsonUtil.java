/*
 * Wraps Gson conversion and org.json lookups. The "a"-suffixed methods convert only fields marked
 * with @Expose, while toJson writes every field. The getters return -1 or "" instead of throwing
 * when the object or key is empty or the value cannot be read.
 */
package com.dorlavex.yaokansdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private static GsonBuilder gsonb = new GsonBuilder();

    public static <T> T parseObjecta(String json, Type type)
            throws JsonSyntaxException {
        gsonb.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonb.create();
        return gson.fromJson(json, type);
    }

    public static String parseToObjecta(Object obj, Type type)
            throws JsonSyntaxException {
        gsonb.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonb.create();
        return gson.toJson(obj, type);
    }

    public static String toJson(Object o) throws JSONException {
        Gson gson = new Gson();
        return gson.toJson(o);
    }

    /**
     * Example: {"n":"x"} with key "n" gives -1 because getInt cannot convert "x", while a numeric
     * string such as "5" is converted to 5. A stored -1 cannot be told apart from a failure.
     */
    public static int getKeyIntValue(JSONObject object, String key) {
        if (Utility.isEmpty(object) || Utility.isEmpty(key)
                )
            return -1;
        try {
            return object.getInt(key);
        } catch (JSONException e) {
            return -1;
        }
    }

    /**
     * Missing keys give "", while numbers and other non-string values come back as their text.
     */
    public static String getKeyStringValue(JSONObject object, String key) {
        if (Utility.isEmpty(object) || Utility.isEmpty(key)
                )
            return "";
        try {
            return object.getString(key);
        } catch (JSONException e) {
            return "";
        }
    }
}
