/*
 * Gives empty default bodies for every BasePlayCallback callback it overrides, and also has
 * onPlayFinished and onPlayTime, so cloud playback code can subclass it and override only the
 * events it cares about. Any callback left alone simply drops the event. The class is abstract but
 * has no abstract method, so it must be subclassed, for example anonymously, before it can be
 * passed as a listener.
 */
package com.lorreno.opensdk.media.cloud.listener;

import com.lorreno.opensdk.base.BasePlayCallback;

/**
 * 云存储回放播放回调抽象类，你可以重写该抽象类所有回调方法实现自己的视频播放逻辑
 */

public abstract class LCOpenSDK_PlayBackListener implements BasePlayCallback {
    @Override
    public void onPlayBegin(final int windowId, final String playId) {

    }

    @Override
    public void onPlayLoading(final int windowId) {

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
     * Left empty, so a failure goes unnoticed unless a subclass overrides this; errorMsg and
     * errorID arrive together in one call.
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
     * 回放播放时间回调
     *
     * @param windowId window id
     * @param playId   播放ID
     * @param time     回放播放时间戳
     */
    public void onPlayTime(final int windowId, final String playId, final long time) {
    }

    /**
     * The default body discards the received bytes, so a subclass must override this to keep any
     * stream data.
     */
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

    @Override
    public void onConnectInfoConfig(int windowId, String playId, String connectInfo, String deviceSessionId, int connectType, int streamType) {

    }


}
