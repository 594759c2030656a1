/*
 * Replaces SoLoader.init, so the app's startup call only switches SoLoader into test mode. The
 * context and flag are ignored, and repeated calls change nothing more.
 */
package com.melnerio.example;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's native library loader: the JVM host has no React Native .so files, so SoLoader runs in
 * its test mode, where loading a library is a no-op.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
        SoLoader.setInTestMode();
    }
}
