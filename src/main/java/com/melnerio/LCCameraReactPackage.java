/*
 * Bundles the camera module and the camera view manager into one package. When the package is
 * added to the app's package list, React Native calls these factory methods to create one
 * LCCameraModule and one LCCameraManager.
 */
package com.melnerio;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

public class LCCameraReactPackage implements ReactPackage {

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactApplicationContext) {
        return Arrays.asList(new NativeModule[]{
                new LCCameraModule(reactApplicationContext)
        });
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactApplicationContext) {
        // The explicit type argument makes the list a List<ViewManager> rather than a
        // List<LCCameraManager>, so it matches the declared return type.
        return Arrays.<ViewManager>asList(
                new LCCameraManager()
        );
    }
}
