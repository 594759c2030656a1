/*
 * The device cache is built on the preference helpers: saveDeviceData and getDeviceData keep one
 * JSON string per cache key in the "device_data" file of the context that JDSmartSDK holds.
 * execute runs tasks on AsyncTaskExecutor's shared executor. mergeStreams changes the JSON objects
 * it is given in place rather than copying them.
 */
package sdk.core.impl.data;

import app.wifi.AsyncTaskExecutor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK data: saved values (one preferences file per name, "jd_sdk" when none is given), cached
 * device data, and the stream merging of device snapshots.
 */
public class DeviceDataUtils {

    public static void execute(Runnable task) {
        AsyncTaskExecutor.executor.execute(task);
    }

    static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(TextUtils.isEmpty(file) ? "jd_sdk" : file, Context.MODE_PRIVATE);
    }

    /** A saved String or Boolean, or def when none is saved. */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Context context, String file, String key, T def) {
        // getAll keeps each value's stored type, so a key written by putValue comes back as a
        // String or a Boolean. With no context or no entry, def is returned.
        Object value = context == null ? null : prefs(context, file).getAll().get(key);
        // The cast is unchecked. Asking for a different type from the one stored fails with
        // ClassCastException only where the caller uses the result.
        return value == null ? def : (T) value;
    }

    public static void putValue(Context context, String file, String key, Object value) {
        if (context == null) {
            return;
        }
        // Booleans keep their type. Anything else is stored as its toString, so a saved 5 reads
        // back as "5".
        if (value instanceof Boolean) {
            prefs(context, file).edit().putBoolean(key, (Boolean) value).apply();
        } else {
            // In SharedPreferences, storing null for a key removes that key.
            prefs(context, file).edit().putString(key, value == null ? null : value.toString()).apply();
        }
    }

    public static void saveDeviceData(String json, String cacheKey) {
        putValue(JDSmartSDK.getInstance().getContext(), "device_data", cacheKey, json);
    }

    public static String getDeviceData(String cacheKey) {
        return getValue(JDSmartSDK.getInstance().getContext(), "device_data", cacheKey, (String) null);
    }

    /** The H5 page's init data: the device detail in a success reply. */
    public static String buildInitDeviceData(String deviceInfo) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("status", 0);
            // If deviceInfo cannot be parsed, it throws before result is put, so the reply is only
            // {"status":0}. A null deviceInfo gives an empty result object.
            reply.put("result", deviceInfo == null ? new JSONObject() : new JSONObject(deviceInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reply.toString();
    }

    /**
     * Merges the streams of a snapshot into the cached ones by stream_id. The first snapshot makes
     * the cache, each stream marked with the device id.
     */
    public static JSONArray mergeStreams(JSONArray streams, JSONArray cached, boolean first, String deviceId) throws JSONException {
        // If first is set or there is no cache, merging starts from a new array; otherwise cached
        // itself is updated and returned.
        JSONArray merged = first || cached == null ? new JSONArray() : cached;
        for (int i = 0; streams != null && i < streams.length(); i++) {
            JSONObject stream = streams.getJSONObject(i);
            if (first && deviceId != null) {
                // The same JSONObject goes into the merged array, so the caller's stream also
                // gains device_id.
                stream.put("device_id", deviceId);
            }
            int at = merged.length();
            for (int j = 0; j < merged.length(); j++) {
                if (merged.getJSONObject(j).optString("stream_id").equals(stream.optString("stream_id"))) {
                    at = j;
                    break;
                }
            }
            // Example: cache [{stream_id t, current_value 1}] and snapshot [{t, 2, at a}, {h, 5}]
            // give t updated to 2 with at a, and h appended. Other fields of a cached stream are
            // kept.
            if (at < merged.length()) {
                JSONObject old = merged.getJSONObject(at);
                old.put("current_value", stream.opt("current_value"));
                old.put("at", stream.opt("at"));
            } else {
                merged.put(stream);
            }
        }
        return merged;
    }
}
