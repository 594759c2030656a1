/*
 * Registers a native module named BrivaroCameraModule that exposes no methods to JS; it only keeps
 * the application context it was built with in mContext.
 */
package com.melnerio;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class BrivaroCameraModule extends ReactContextBaseJavaModule {
    private Context mContext;

    public BrivaroCameraModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @Override
    public String getName() {
        return "BrivaroCameraModule";
    }
}
