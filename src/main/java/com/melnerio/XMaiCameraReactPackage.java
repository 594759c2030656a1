/*
 * Registers the camera pieces with React Native: `XMaiCameraModule` as its single native module
 * and `XMaiCameraManager` as its single view manager. React Native calls both factory methods once
 * the package is listed by the host application.
 */
package com.melnerio;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

public class XMaiCameraReactPackage implements ReactPackage {

  @Nonnull
  @Override
  public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
    return Arrays.<NativeModule>asList(new XMaiCameraModule(reactContext));
  }

  @Nonnull
  @Override
  public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
    return Arrays.<ViewManager>asList(
        new XMaiCameraManager()
    );
  }
}
