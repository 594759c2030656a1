/*
 * Both callbacks carry no data; they only mark when playback starts and ends.
 */
package com.brivaro.icvss.jni;

/** Native media callback: video frames are being shown, or the video closed. */
public interface NativeVideoCallListener {

    void onVideoDataPlaying();

    void onVideoClose();
}
