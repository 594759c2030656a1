/*
 * Robolectric shadow for Arguments. While it is installed, every createMap or createArray call
 * made by the app or its libraries returns a new, empty Java-only map or array, the same types
 * that JsHost's toJs builds.
 */
package com.melnerio.example;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's native maps: React Native's WritableNativeMap/Array live in its native library, which
 * the JVM host lacks, so Arguments hands out its Java-only maps instead.
 */
@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
