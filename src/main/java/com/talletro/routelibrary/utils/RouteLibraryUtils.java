/*
 * A single version check: Honeycomb is API level 11, so the result is true on 11 and above.
 */
package com.talletro.routelibrary.utils;

import android.os.Build;

/**
 * Program : RouteLibraryUtils
 */
public class RouteLibraryUtils {

    /** AsyncTask.executeOnExecutor exists from Honeycomb on. */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
