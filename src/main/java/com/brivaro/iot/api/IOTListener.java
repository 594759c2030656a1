/*
 * The call core reports a call's media life here: start and frame size per channel, size changes,
 * closing, image frames and playback state.
 */
package com.brivaro.iot.api;

/** What the call core reports about its calls. */
public interface IOTListener {

    void onStartMedia(String uid, int channelId, int width, int height);

    void onChannelIdUpdate(int channelId, int width, int height);

    void onChannelClosed(int code);

    void onSessionIsExists();

    void onImgData(String uid, int type, byte[] data, int length);

    void onVideoDataPlaying();

    void onVideoTooFrequently();
}
