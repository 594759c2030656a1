/*
 * Gives empty bodies for every BasePlayCallback callback it overrides, and also has onPlayFinished
 * and onPlayTime, so local file playback can be handed a listener that ignores every event. Unlike
 * the cloud playback listener, it is not abstract. It can therefore be created directly with new,
 * or subclassed to override only the events a caller needs.
 */
package com.lorreno.opensdk.media.local.listener;

import com.lorreno.opensdk.base.BasePlayCallback;

/**
 * 本地视频播放监听回调
 */

public class LCOpenSDK_PlayLocalListener implements BasePlayCallback {

    @Override
    public void onPlayBegin(final int windowId, final String playId) {
    }

    @Override
    public void onPlayLoading(final int windowId) {

    }

    /**
     * Does nothing by default, so a failed local play reports nothing unless this is overridden.
     */
    @Override
    public void onPlayFail(final int windowId, final String playId, final String errorMsg, final int errorID) {

    }

    @Override
    public void onProgressStatus(final int windowId, final String playId, final String status) {

    }

    @Override
    public void onReceiveData(int windowId, final String playId, final int size) {

    }

    /**
     * 播放完成回调
     *
     * @param windowId window id
     * @param playId   播放ID
     */

    public void onPlayFinished(final int windowId, final String playId) {
    }

    /**
     * 播放时间回调
     *
     * @param windowId window id
     * @param playId   播放ID
     * @param time     播放时间戳
     */
    public void onPlayTime(final int windowId, final String playId, final long time) {
    }

    @Override
    public void onStreamCallback(final int windowId, final String playId, final byte[] data, final int size) {

    }

    @Override
    public void onRecordStop(final int windowId, final String playId, final int recordResult) {

    }

    @Override
    public void onStreamLogInfo(int windowId, String playId, String status) {
    }

    @Override
    public void onResolutionChanged(int windowId, int width, int height) {

    }

    /**
     * Connection details are ignored by default, and a subclass overrides this to read them.
     */
    @Override
    public void onConnectInfoConfig(int windowId, String playId,String connectInfo,String deviceSessionId,int connectType,int streamType) {

    }


}
