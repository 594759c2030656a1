/*
 * Writes to Android's log at the level each method is named for. The parts are joined into one
 * string, so callers pass values without building the message themselves. Only the single-argument
 * i uses the fixed tag; the others take the caller's tag.
 */
package com.brivaro.icvss.utils;

import android.util.Log;

/** The SDK's log: a tag and the parts of one message, joined. */
public class ELog {
    private static final String TAG = "ICVSS";

    public static void v(String tag, Object... parts) {
        Log.v(tag, join(parts));
    }

    public static void d(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void w(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    /**
     * Each part is appended as String.valueOf would give it, so null prints as "null" and no
     * separator is added: parts "a" and 1 give "a1".
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        return sb.toString();
    }
}
