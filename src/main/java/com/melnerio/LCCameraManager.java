/*
 * Exposes LCCameraView to React Native under the component name "LCCameraView". getCommandsMap
 * gives JavaScript a name for each integer command ID. receiveCommand switches on those same IDs
 * and reads the positional arguments each command needs before calling the matching view method.
 * The bubbling-event map links native event names to the JavaScript callback props that receive
 * them. The three ReactProp setters log the boolean they receive and pass it on to the view.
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

public class LCCameraManager extends ViewGroupManager<LCCameraView> {

    private static final String REACT_CLASS = "LCCameraView";

    /**
     * The IDs must stay unique because JavaScript sends these numbers back to receiveCommand.
     * Adding a command means adding a constant, a map entry and a switch case.
     */
    private static final int PLAY_RTSP_REAL = 1;
    private static final int STOP_RTSP_REAL = 2;
    private static final int SCREEN_SHOT = 3;
    private static final int STOP_AUDIO = 4;
    private static final int CONNECT_STATUS = 5;
    private static final int SWITCH_DEFINITION = 6;

    // 回看播放与停止
    private static final int PLAY_RTSP_BACK = 7;
    private static final int STOP_RTSP_BACK = 8;

    private static final int PLAY_PAUSE = 9;
    private static final int PLAY_RESUME = 10;
    private static final int PLAY_SEEK = 11;
    private static final int SET_SERVER_ADDRESS = 12;
    private static final int DOWNLOAD_VIDEO = 13;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected LCCameraView createViewInstance(ThemedReactContext reactContext) {
        LCCameraView lcCameraView = new LCCameraView(reactContext);

        return lcCameraView;
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        // 播放与停止
        map.put("playRtspReal", PLAY_RTSP_REAL);
        map.put("stopRtspReal", STOP_RTSP_REAL);
        // 截图
        map.put("screenshot", SCREEN_SHOT);
        // 关闭语音
        map.put("stopAudio", STOP_AUDIO);
        // 连接状态
        map.put("connectStatus", CONNECT_STATUS);
        // 清晰度切换
        map.put("switchDefinition", SWITCH_DEFINITION);

        // 播放回看视频
        map.put("playRtspBack", PLAY_RTSP_BACK);
        map.put("stopRtspBack", STOP_RTSP_BACK);
        // 暂停
        map.put("playPause", PLAY_PAUSE);
        // 继续播放
        map.put("playResume", PLAY_RESUME);
        // 进度条 seek
        map.put("playSeek", PLAY_SEEK);

        map.put("setServerAddress", SET_SERVER_ADDRESS);

        map.put("downloadVideo", DOWNLOAD_VIDEO);
        return map;
    }

    @Override
    public void receiveCommand(LCCameraView viewManager, int commandId, ReadableArray args) {
        // A null argument list drops the command, even for commands such as stop that read no
        // arguments, so JavaScript must always send an array.
        if(args == null) return;
        Log.i(REACT_CLASS, "receiveCommand: "+com.alibaba.fastjson.JSON.toJSONString(args.toArrayList()));
        Log.i(REACT_CLASS, "commandId: "+ commandId);
        // connectStatus has an ID but no case here, so receiving it does nothing beyond logging.
        switch (commandId) {
            // 播放回调取流地址
            case PLAY_RTSP_REAL:
                // This command needs seven entries: strings at indices 0 to 5 and a boolean at
                // index 6. A shorter array makes the ReadableArray getters throw. Index 4 is
                // logged before playback starts.
                Log.i(REACT_CLASS, "bateMode: " + args.getString(4));
                viewManager.play(args.getString(0), args.getString(1), args.getString(2), args.getString(3), args.getString(4), args.getString(5),args.getBoolean(6));
                break;
            // 停止回调取流地址
            case STOP_RTSP_REAL:
                viewManager.stop();
                break;
            // 截图
            case SCREEN_SHOT:
                viewManager.snapshot();
                break;
            // Mutes the view the same way as setting the isSoundOn prop to false. A later prop
            // update can turn sound back on.
            case STOP_AUDIO:
                viewManager.setSoundOn(false);
                break;
            case SWITCH_DEFINITION:
                viewManager.switchDefinition(args.getString(0));
                break;

            // 播放回看动态取流地址
            case PLAY_RTSP_BACK:
                // Playback of recorded video takes seven strings, at indices 0 to 6, in the order
                // the view's playBack method expects.
                viewManager.playBack(args.getString(0),args.getString(1),args.getString(2)
                        , args.getString(3), args.getString(4), args.getString(5), args.getString(6));
                break;

            case STOP_RTSP_BACK:
                viewManager.stopBack();
                break;
            case PLAY_PAUSE:
                viewManager.playPause();
                break;

            case PLAY_RESUME:
                viewManager.playResume();
                break;
            case PLAY_SEEK:
                // The seek position is read as an integer from index 0.
                viewManager.playSeek(args.getInt(0));
                break;
            case SET_SERVER_ADDRESS:
                // The boolean is at index 0 and the string at index 1. Swapping them makes the
                // typed getters fail.
                viewManager.setServerAddress(args.getBoolean(0), args.getString(1));
                break;
            case DOWNLOAD_VIDEO:
                // Downloading reads five strings, at indices 0 to 4.
                viewManager.downloadVideo(args.getString(0), args.getString(1),args.getString(2), args.getString(3),args.getString(4));
                break;

        }
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {

        // Each key is the event name the view dispatches, and "bubbled" names the JavaScript prop
        // that receives it. For example, a "downloadVideoResult" event reaches
        // onDownloadVideoResult. The "connectStatus" key here is an event, separate from the
        // command with the same name.
        return  MapBuilder.<String, Object>of(
                "screenShot",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onScreenshotResult")),
                "connectStatus",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onConnectState")),
                "replayProgress",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onReplayProgress")),
                "initSpeakerStatus",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onInitSpeakerState")),
                "downloadVideoResult",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onDownloadVideoResult")));
    }

    /**
     * React Native calls these setters when a prop is first set and each time it changes.
     */
    @ReactProp(name = "isSoundOn")
    public void setSoundOn(LCCameraView viewManager, boolean isSoundOn) {
        Log.i("LCCameraManager", "setSoundOn: " + isSoundOn);
        viewManager.setSoundOn(isSoundOn);
    }

    @ReactProp(name = "isSpeakOn")
    public void setSpeakOn(LCCameraView viewManager, boolean isSpeakOn) {
        Log.i("LCCameraManager", "setSpeakOn: " + isSpeakOn);
        viewManager.setSpeakOn(isSpeakOn);
    }

    @ReactProp(name = "isChina")
    public void setIsChina(LCCameraView viewManager, boolean isChina) {
        Log.i("LCCameraManager", "setIsChina: " + isChina);
        viewManager.setIsChina(isChina);
    }
}
