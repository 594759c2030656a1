/*
 * Supplies React Native with one native module, `WlinkSDKManager`, and no view managers. Before
 * building that module, `createNativeModules` hands the `ReactApplicationContext` to
 * `MainApplication.setReactContext`, so the context is stored as a side effect whenever React
 * Native asks this package for its modules.
 */
package com.melnerio;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class WlinkSDKManagerPackage implements ReactPackage {
    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(
            @Nonnull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        MainApplication.setReactContext(reactContext);
        modules.add(new WlinkSDKManager(reactContext));
        return modules;
    }
    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(
            @Nonnull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
