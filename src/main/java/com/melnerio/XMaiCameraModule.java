/*
 * Registers a native module named "XMaiCameraModule" that exposes no methods to JS and only keeps
 * the application context it was built with.
 */
package com.melnerio;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class XMaiCameraModule extends ReactContextBaseJavaModule {

  private Context mContext;
  public XMaiCameraModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mContext = reactContext;
  }

  @Override
  public String getName() {
    return "XMaiCameraModule";
  }
}
