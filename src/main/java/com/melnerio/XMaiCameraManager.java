/*
 * Exposes `XMaiCameraView` to JS as a native UI component. `getCommandsMap` publishes command
 * names with integer ids, and `receiveCommand` switches on those ids and forwards positional
 * arguments to view methods. The bubbling event table maps native event names to JS callback
 * props, and three boolean props are passed straight to the view.
 */
package com.melnerio;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * @explain: ui管理类
 */
public class XMaiCameraManager extends ViewGroupManager<XMaiCameraView> {

  /**
   * `getName` returns this, and JS must look the component up under exactly this name.
   */
  private final static String REACT_CLASS = "XMaiCameraView";//用于视图管理器报名给JS的名字


  /**
   * 用于创建我们的自定义视图:所需的方法为我们的类创建一个视图实例
   * @param reactContext 需要一个 ThemedReactContext 参数
   */
  @Override
  protected XMaiCameraView createViewInstance(ThemedReactContext reactContext) {
    // React Native calls this once per mounted JS element, so each element gets its own view.
    return new XMaiCameraView(reactContext);
  }

  /**
   * These ids must stay unique. `getCommandsMap` exposes them to JS and `receiveCommand` switches
   * on the same values, so both must change together.
   */
  private static final int PLAY_RTSP_REAL = 1;
  private static final int STOP_RTSP_REAL = 2;
  private static final int SCREEN_SHOT = 3;
  private static final int STOP_AUDIO = 4;
  private static final int CONNECT_STATUS = 5;
  private static final int SWITCH_DEFINITION = 6;
  private static final int PLAY_RTSP_BACK = 7;
  private static final int STOP_RTSP_BACK = 8;
  private static final int PLAY_PAUSE = 9;
  private static final int PLAY_RESUME = 10;
  private static final int PLAY_SEEK = 11;
  private static final int SET_SERVER_ADDRESS = 12;
  private static final int DOWNLOAD_VIDEO = 13;
  private static final int CONTROL_PTZ = 14;
  private static final int SCREEN_REPLAY_SHOT = 15;

  // 注册JS可以调用的命令
  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    // A new map is built on each call. The string keys are the command names JS dispatches, and
    // each one maps to one of the ids above.
    HashMap<String, Integer> map = new HashMap<>();
    map.put("playRtspReal", PLAY_RTSP_REAL);
    map.put("stopRtspReal", STOP_RTSP_REAL);
    map.put("screenshot", SCREEN_SHOT);
    map.put("stopAudio", STOP_AUDIO);
    map.put("connectStatus", CONNECT_STATUS);
    map.put("switchDefinition", SWITCH_DEFINITION);
    map.put("playRtspBack", PLAY_RTSP_BACK);
    map.put("stopRtspBack", STOP_RTSP_BACK);
    map.put("playPause", PLAY_PAUSE);
    map.put("playResume", PLAY_RESUME);
    map.put("playSeek", PLAY_SEEK);
    map.put("setServerAddress", SET_SERVER_ADDRESS);
    map.put("downloadVideo", DOWNLOAD_VIDEO);
    map.put("controlPTZDirection", CONTROL_PTZ);
    map.put("screenReplayShot", SCREEN_REPLAY_SHOT);
    return map;
  }

  @Override
  public void receiveCommand(@Nonnull XMaiCameraView root, int commandId, @Nullable ReadableArray args) {
    // A null argument array drops the command entirely, even one that takes no arguments such as
    // `stopRtspReal`. JS must send an array, which may be empty.
    if(args == null) {
      return;
    }
    // The arguments are serialised to JSON only for the log line below.
    String data = JSON.toJSONString(args.toArrayList());
    Log.i("XMaiCameraManager", "receiveCommand: " + data);
    Log.i("XMaiCameraManager", "commandId: " + commandId);
    switch (commandId) {
      case PLAY_RTSP_REAL:
        // Reads three strings by position. A shorter array or non-string entries make the
        // `ReadableArray` getter throw.
        root.play(args.getString(0),args.getString(1),args.getString(2));
        break;
      case STOP_RTSP_REAL:
        root.stop();
        break;
      case SCREEN_SHOT:
        root.snapshot();
        break;
      case SWITCH_DEFINITION:
        root.switchDefinition(args.getInt(0));
        break;
      case PLAY_RTSP_BACK:
        root.playBack(args.getString(0),args.getString(1),args.getString(2));
        break;
      case STOP_RTSP_BACK:
        root.stopBack();
        break;
      case PLAY_PAUSE:
        root.playPause();
        break;
      case PLAY_RESUME:
        root.playResume();
        break;
      case PLAY_SEEK:
        root.playSeek(args.getInt(0));
        break;
      case SET_SERVER_ADDRESS:
        // Argument order matters: a boolean at index 0, then a string at index 1.
        root.setServerAddress(args.getBoolean(0),args.getString(1));
        break;
      case DOWNLOAD_VIDEO:
        // Takes five positional strings, all forwarded in the same order.
        root.downloadVideo(args.getString(0),args.getString(1),args.getString(2),args.getString(3),args.getString(4));
        break;
      case CONTROL_PTZ:
        // Takes a boolean at index 0 and an int at index 1.
        root.controlPTZDirection(args.getBoolean(0),args.getInt(1));
        break;
      case SCREEN_REPLAY_SHOT:
        root.snapReplayShot();
        break;
      default:
        break;
    }
  }

  @Nullable
  @Override
  public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
    // Each pair maps a native event name to the JS prop that receives it; for example a
    // "screenShot" event sent by the view reaches the `onScreenshotResult` prop. Renaming either
    // side breaks delivery.
    return MapBuilder.<String, Object>of(
        "screenShot",
        MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onScreenshotResult")),
        "connectStatus",
        MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onConnectState")),
        "replayProgress",
        MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onReplayProgress")),
        "initSpeakerStatus",
        MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onInitSpeakerState")),
        "downloadVideoResult",
        MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onDownloadVideoResult"))
        );
  }

  // 设置声音开关
  @ReactProp(name = "isSoundOn")
  public void setSoundOn(XMaiCameraView view, boolean isSoundOn) {
    // React Native calls each `@ReactProp` setter when the prop is first set and whenever its
    // value changes, and the value goes straight to the view.
    Log.i("XMaiCameraManager", "setSoundOn: " + isSoundOn);
    view.setSoundOn(isSoundOn);
  }

  // 设置说话开关
  @ReactProp(name = "isSpeakOn")
  public void setSpeakOn(XMaiCameraView view, boolean isSpeakOn) {
    Log.i("XMaiCameraManager", "setSpeakOn: " + isSpeakOn);
    view.setSpeakOn(isSpeakOn);
  }

  // 设置是国内还是国外
  @ReactProp(name = "isChina")
  public void setIsChina(XMaiCameraView view, boolean isChina) {
    Log.i("XMaiCameraManager", "setIsChina: " + isChina);
    view.setIsChina(isChina);
  }


  @Override
  public String getName() {
    return REACT_CLASS;
  }
}
