/*
 * Prefers the app's external files folder and falls back to internal storage when external storage
 * is unavailable.
 */
package com.utils;

import android.content.Context;

import java.io.File;

public class PathUtils {
    /** The app's own folder for the files it saves (captures, records). */
    public static String getAndroidPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
