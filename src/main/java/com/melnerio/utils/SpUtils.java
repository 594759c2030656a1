/*
 * Writes and reads single preference values. A non-null name selects a private named preferences
 * file; a null name selects the default shared preferences. Both methods resolve the file the same
 * way, so a value is read back only under the file name it was written with.
 */
package com.melnerio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class SpUtils {

    /**
     * 写入 本地化
     * @param sharedPreferences_name 文件名称
     * @param name 对应的key
     * @param object 需要存的值
     */
    public static <T> void put(Context context, String sharedPreferences_name, String name, T object) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = null;
        if (sharedPreferences_name == null) {
            sp = getDefaultSharedPreferences(context);
        } else {
            sp = context.getSharedPreferences(sharedPreferences_name, Context.MODE_PRIVATE);
        }
        if (sp == null) {
            return;
        }
        // Only Boolean, String, Integer, Float and Long values are stored. Any other type, or a
        // null object, matches no branch and nothing is written. Each put uses its own editor and
        // apply, which writes asynchronously.
        if (object instanceof Boolean) {
            sp.edit().putBoolean(name, (Boolean) object).apply();
        } else if (object instanceof String) {
            sp.edit().putString(name, (String) object).apply();
        } else if (object instanceof Integer) {
            sp.edit().putInt(name, (Integer) object).apply();
        } else if (object instanceof Float) {
            sp.edit().putFloat(name, (Float) object).apply();
        } else if (object instanceof Long) {
            sp.edit().putLong(name, (Long) object).apply();
        }
    }

    /**
     * 读取
     * @param sharedPreferences_name 配置文件的名称,不传默认 PreferenceManager.getDefaultSharedPreferences(context)
     * @param name 对应的key
     * @param defaultObject 默认值
     */
    public static <T> T get(Context context, String sharedPreferences_name, String name, T defaultObject) {
        if (context == null) {
            return defaultObject;
        }
        SharedPreferences sp = null;
        if (sharedPreferences_name == null) {
            sp = getDefaultSharedPreferences(context);
        } else {
            sp = context.getSharedPreferences(sharedPreferences_name, Context.MODE_PRIVATE);
        }
        if (sp == null) {
            return defaultObject;
        }
        // Reading through getAll returns the value with the type it was stored as, not the type of
        // defaultObject.
        Map<String, ?> all = sp.getAll();
        if (all == null) {
            return defaultObject;
        }
        Object object = all.get(name);
        if (object == null) {
            return defaultObject;
        }
        // The cast is unchecked. If the stored type differs, for example an Integer read with a
        // String default, the ClassCastException appears where the caller uses the result.
        return (T) object;
    }

    private static SharedPreferences getDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
