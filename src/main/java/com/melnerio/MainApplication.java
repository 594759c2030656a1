/*
 * Starts the app: it loads the native libraries, turns push messages into JS events, starts the
 * messaging service and gives React Native's host its packages. A static React context, set from
 * outside through setReactContext, is what emitToJs and other native code use to reach JavaScript.
 * Until that context is set, events are dropped.
 */
package com.melnerio;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.melnerio.kotlin.WlinkKotlinPackage;
import com.umeng.message.PushAgent;

import java.util.Arrays;
import java.util.List;

/**
 * The app's start: its ReactNativeHost lists the app's React packages, and it keeps the React
 * context that WlinkSDKManagerPackage hands over, so that native code can send events to JS.
 */
public class MainApplication extends Application implements ReactApplication {

    /**
     * Static so native code that has no activity can reach JS; it stays null until setReactContext
     * runs.
     */
    private static ReactApplicationContext reactContext;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // False, so the bundled JS is loaded rather than a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Every native module that JS calls must come from a package listed here.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new WlinkSDKManagerPackage(),
                    new XMaiCameraReactPackage(),
                    new LCCameraReactPackage(),
                    new BrivaroCameraReactPackage(),
                    new WlinkKotlinPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Native libraries must be loaded before React Native starts.
        SoLoader.init(this, false);
        // A Umeng notification reaches JS as an FCM message does, its extra fields as the msglist
        MyUmengMessageHandler umengHandler = MyUmengMessageHandler.getInstance(this);
        umengHandler.setCallback(uMessage -> {
            WritableMap writableMap = Arguments.createMap();
            // fastjson turns the extra map into a JSONObject, which is then converted to a
            // WritableMap for the bridge.
            writableMap.putMap("msglist", JsonUtil.convertJsonToMap((JSONObject) JSON.toJSON(uMessage.extra)));
            emitToJs("gw_msgApnsCallback", writableMap);
        });
        PushAgent.getInstance(this).setMessageHandler(umengHandler);
        FirebaseManager.getInstance().init(this);
    }

    public static void setReactContext(ReactApplicationContext context) {
        reactContext = context;
    }

    public static ReactContext getReactContext() {
        return reactContext;
    }

    /** Sends the event to JS while a React context is live; before that nothing is sent. */
    public static void emitToJs(String eventName, WritableMap params) {
        ReactContext context = getReactContext();
        if (context != null) {
            // The event reaches the JS listeners that subscribed by that name through the device
            // event emitter.
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
