/*
 * Static helpers with no state of their own: a fixed snapshot folder path, an insert into the
 * system gallery, and a pass-through of push tokens to FirebaseManager.
 */
package com.melnerio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.melnerio.FirebaseManager;

/** Files the camera views and push handlers write: snapshots, the gallery, the token log. */
public class FileUtil {

    /** The folder the camera views put their snapshots under, one sub-folder per device. */
    public static String getSnapshotPath() {
        // Only builds the path. Nothing here creates the folder, so callers must make it before
        // writing into it.
        return Environment.getExternalStorageDirectory().getPath() + "/exampleapp/snapshot";
    }

    /** Inserts the image into the gallery; true when the gallery took it. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        // The millisecond timestamp keeps the titles of snapshots distinct.
        String name = "snapshot_" + System.currentTimeMillis();
        // insertImage returns the new image's URI as text, or null when the insert fails.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, null) != null;
    }

    /** Appends a line to the token log that FirebaseManager keeps. */
    public static void saveToken(String token) {
        FirebaseManager.saveToken(token);
    }
}
