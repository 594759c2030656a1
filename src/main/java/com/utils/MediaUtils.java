/*
 * Saving takes two steps: an album row is inserted first, and then the file's bytes are streamed
 * into it through the content resolver.
 */
package com.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies captured media into the system album. */
public class MediaUtils {
    private final Context context;

    private MediaUtils(Context context) {
        // Keeps the application context, so an instance never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static MediaUtils getInstance(Context context) {
        // No caching: each call builds a new instance.
        return new MediaUtils(context);
    }

    /** True when the image file was added to the album. */
    public boolean saveImage(String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // Every file is labelled as JPEG, whatever its real format.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the file, and with a non-empty buffer it never returns
            // 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            // Any failure, including a missing file or a null output stream, gives false.
            return false;
        }
    }
}
