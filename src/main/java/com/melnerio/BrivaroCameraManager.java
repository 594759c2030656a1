/*
 * Registers BrivaroCameraView with React Native and routes JS commands, props and events to it.
 * getCommandsMap gives JS a number for each command name. receiveCommand reads the positional
 * arguments out of the ReadableArray and calls the matching view method, and it ignores unknown
 * ids. Boolean props go straight to the view's sound, talk and voice-change methods. The exported
 * bubbling events give the JS prop names for the screenShot and connectStatus events.
 */
package com.melnerio;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.melnerio.utils.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * React Native manager for BrivaroCameraView. JS calls the commands by name; the ids map each name
 * to a case in receiveCommand.
 */
public class BrivaroCameraManager extends ViewGroupManager<BrivaroCameraView> {
    /**
     * Returned by getName, so JS must require the native component by exactly this name.
     */
    private static final String REACT_CLASS = "BrivaroCameraView";

    /**
     * Each id must be unique, because receiveCommand switches on it and a shared value would send
     * two commands to one case.
     */
    private static final int BRIVARO_OPEN_CALL = 1; //开启视频
    private static final int BRIVARO_CLOSE_CALL = 2; //关闭视频
    private static final int SCREEN_SHOT = 3; //截图
    private static final int BRIVARO_DEVICE_INFO = 4; //获取设备详情
    private static final int BRIVARO_LOGIN = 5; //移康账号登录
    private static final int BRIVARO_LIST = 6; //获取设备列表
    private static final int BRIVARO_WAKE_UP = 7; //唤起设备

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected BrivaroCameraView createViewInstance(ThemedReactContext reactContext) {
        return new BrivaroCameraView(reactContext);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> commandMap = new HashMap<>();
        commandMap.put("openCall", BRIVARO_OPEN_CALL);
        commandMap.put("closeCall", BRIVARO_CLOSE_CALL);
        commandMap.put("screenshot", SCREEN_SHOT);
        commandMap.put("getDeviceInfo", BRIVARO_DEVICE_INFO);
        commandMap.put("brivaroLogin", BRIVARO_LOGIN);
        commandMap.put("brivaroList", BRIVARO_LIST);
        // JS must use these names exactly as written, case included, for example brivaroWake_Up
        // with its underscore.
        commandMap.put("brivaroWake_Up", BRIVARO_WAKE_UP);
        return commandMap;
    }

    @Override
    public void receiveCommand(BrivaroCameraView root, int commandId, ReadableArray args) {
        // A command sent with null args is dropped, and that includes closeCall, which reads no
        // arguments.
        if (args == null) {
            return;
        }
        switch (commandId) {
            case BRIVARO_OPEN_CALL:
                // Arguments are read by position: the device identifier string first, then the
                // role int.
                root.brivaroOpenCall(args.getString(0), args.getInt(1));
                break;
            case BRIVARO_CLOSE_CALL:
                // 关闭视频
                root.brivaroCloseCall();
                break;
            case BRIVARO_DEVICE_INFO:
                root.getDeviceInfo(args.getString(0), args.getInt(1));
                break;
            case BRIVARO_LOGIN:
                root.brivaroLogin(args.getString(0));
                break;
            case BRIVARO_LIST:
                // brivaroList expects five strings in this order. The first one is also stored in
                // the static Config field before the list call, so every view shares it and the
                // latest call replaces it.
                String serverNoCoreIp = args.getString(0);
                String distributeCoreIp = args.getString(1);
                String userName = args.getString(2);
                String userUid = args.getString(3);
                String userBid = args.getString(4);
                Config.serverNoCoreIp = serverNoCoreIp;
                root.brivaroList(serverNoCoreIp, distributeCoreIp, userName, userUid, userBid);
                break;
            case SCREEN_SHOT:
                root.snapshot(args.getInt(0), args.getInt(1));
                break;
            case BRIVARO_WAKE_UP:
                root.brivaroWakeUp(args.getString(0));
                break;
            default:
                break;
        }
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Declares two bubbling events: a screenShot event reaches JS as onScreenshotResult, and
        // connectStatus reaches JS as onConnectState.
        return MapBuilder.<String, Object>of(
                "screenShot",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onScreenshotResult")),
                "connectStatus",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onConnectState"))
                );

    }

    /**
     * React calls these setters when a prop changes. Each one forwards the boolean to the view,
     * and the view ignores sound and talk changes until a call is open.
     */
    @ReactProp(name = "isSoundOn")
    public void setSoundOn(BrivaroCameraView view, boolean isSoundOn) {
        view.setSoundOn(isSoundOn);
    }

    @ReactProp(name = "isSpeakOn")
    public void setSpeakOn(BrivaroCameraView view, boolean isSpeakOn) {
        view.setSpeakOn(isSpeakOn);
    }

    /**
     * isSoundChange maps to brivaroChangeSound, so true selects voice mode 1 and false selects
     * mode 0.
     */
    @ReactProp(name = "isSoundChange")
    public void setSoundChange(BrivaroCameraView view, boolean isSoundChange) {
        view.brivaroChangeSound(isSoundChange);
    }
}
