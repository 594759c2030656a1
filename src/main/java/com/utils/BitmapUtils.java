/*
 * Makes a JPEG thumbnail for a video through FunSDK and writes Android bitmaps to JPEG files.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lib.FunSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static String getVideoThumbnail(Context context, String strVideoPath) {
        File fileVideo = new File(strVideoPath.trim());
        // The file name must contain a dot; the extension is dropped, so "clip.mp4" becomes
        // "clip.jpg" under the path from PathUtils.
        int index = fileVideo.getName().lastIndexOf(".");
        String videoName = fileVideo.getName().substring(0, index);
        String strPicture = PathUtils.getAndroidPath(context) + File.separator + videoName + ".jpg";
        // A FunSDK result of 0 means the picture was written; any other code yields an empty
        // string.
        if (FunSDK.GetMediaThumbnail(strVideoPath, strPicture) == 0) {
            return strPicture;
        }
        return "";
    }

    public static boolean saveBitmapToFile(Bitmap bmp, String strFileName) {
        File fileImage = new File(strFileName);
        try {
            FileOutputStream fos = new FileOutputStream(fileImage);
            // Quality 100 asks for the least compression; false comes back only when opening or
            // writing the stream throws.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
