/*
 * Static entry point that asks PlayManager for a new play group and returns its handle.
 */
package com.lorreno.opensdk.media;

import com.lorreno.common.play.PlayManager;

public class LCOpenSDK_Media {
    private static final String TAG = "LCOpenSDK_Media";


    public static long createPlayGroup() {
        long handle = PlayManager.createPlayGroup();
        return handle;
    }
}
