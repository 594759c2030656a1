package com.melnerio;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Registers the camera module and its view manager with React Native. Both must be listed for JS
 * to reach BrivaroCameraView.
 */
public class BrivaroCameraReactPackage implements ReactPackage {

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new BrivaroCameraModule(reactContext));
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        // A new manager is made each time the list is built. It holds no state, so this is
        // harmless.
        return Arrays.<ViewManager>asList(
                new BrivaroCameraManager()
        );
    }
}
