package com.melnerio;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import javax.annotation.Nonnull;

/** The app's native module over the Wlink gateway SDK (com.garrato.bridge). */
public class WlinkSDKManager extends ReactContextBaseJavaModule {

    public WlinkSDKManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "WlinkSDKManager";
    }
}
