/*
 * onVideoTypeByBidEvent is the only callback whose return value goes back to native code.
 */
package com.brivaro.iot.jni;

/** Native RTC data: media frames from a peer, and the video type asked for a bid. */
public interface DataListener {

    void onData(String peerId, int type, byte[] data, int length);

    int onVideoTypeByBidEvent(String bid);
}
