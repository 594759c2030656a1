/*
 * Registers a bridge module named "LCCameraModule". It stores the application context but declares
 * no methods that JavaScript can call.
 */
package com.melnerio;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class LCCameraModule extends ReactContextBaseJavaModule {

    private Context mContext;

    public LCCameraModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        mContext = reactApplicationContext;
    }

    @Override
    public String getName() {
        return "LCCameraModule";
    }

}
