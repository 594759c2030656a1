/*
 * Gives null-or-empty tests for strings, lists, JSON objects and progress dialogs.
 */
package com.dorlavex.yaokansdk.utils;

import android.app.ProgressDialog;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * Null-or-empty tests.
 */
public class Utility {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A JSONObject with no keys counts as empty, like null.
     */
    public static boolean isEmpty(JSONObject object) {
        return object == null || object.length() == 0;
    }

    /**
     * Only a null test: a dialog is "empty" just when it does not exist, shown or not.
     */
    public static boolean isEmpty(ProgressDialog dialog) {
        return dialog == null;
    }
}
