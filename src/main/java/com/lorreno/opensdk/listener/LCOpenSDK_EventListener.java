/*
 * Adapter base with empty bodies for every player and gesture event, so a listener overrides only
 * what it needs. The play window calls these with its own index. Player events arrive through
 * IPlayerListener, and gestures come from the window itself.
 */
package com.lorreno.opensdk.listener;

import com.lorreno.opensdk.media.IPlayerListener;

/**
 * Events of an LCOpenSDK_PlayWindow: the player's events (by window index) and the window's
 * gestures. A subclass overrides the ones it needs.
 */
public abstract class LCOpenSDK_EventListener implements IPlayerListener {

    /** The direction of a slip or long press, from the window's centre. */
    public enum Direction { Up, Down, Left, Right, Left_up, Left_down, Right_up, Right_down }

    /** A pinch: the picture grows or shrinks. */
    public enum ZoomType { ZOOM_IN, ZOOM_OUT }

    /**
     * Also reached directly from LCOpenSDK_PlayWindow.onPlayerResult, not only from the player.
     */
    public void onPlayerResult(int index, String code, int resultSource) {}

    /**
     * The only event that returns a value, which is false unless a subclass overrides it.
     */
    public boolean onSlipBegin(int index, Direction direction, float dx, float dy) { return false; }

    public void onSlipping(int index, Direction direction, float prex, float prey, float dx, float dy) {}

    public void onSlipEnd(int index, Direction direction, float dx, float dy) {}

    /**
     * LCOpenSDK_PlayWindow.openTouchListener calls this on a double tap, passing the tap's x and y
     * within the window.
     */
    public void onWindowDBClick(int index, float dx, float dy) {}

    public void onWindowLongPressBegin(int index, Direction direction, float dx, float dy) {}

    public void onWindowLongPressEnd(int index) {}

    public void onZooming(int index, float scale) {}

    public void onZoomEnd(int index, ZoomType zoomType) {}

    public void onResolutionChanged(int index, int width, int height) {}

    public void onFrameLost(int index) {}

    public void onPlayBegan(int index) {}

    public void onRecordStop(int index, int error) {}

    public void onReceiveData(int index, int len) {}

    public void onStreamCallback(int index, byte[] data, int len) {}

    public void onPlayFinished(int index) {}

    public void onFileTime(int index, long beginTime, long endTime) {}

    public void onPlayerTime(int index, long time) {}

    public void onNetworkDisconnected(int index) {}

    public void onBadFile(int index) {}

    public void onIVSInfo(int index, String ivsInfo, long type, long len, long realLen) {}

    public void onProgressStatus(int index, String logMessage) {}

    public void onStreamLogInfo(int index, String logMessage) {}

    public void onConnectInfoConfig(int index, String deviceId, String ip, int localPort, int remotePort) {}
}
