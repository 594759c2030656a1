/*
 * Native code reports each peer event as a peer id and an integer code.
 */
package com.brivaro.iot.jni;

/** Native RTC events of a peer (19: closed, 20: connect failed). */
public interface EventListener {

    void onEvent(String peerId, int rtcEvent);
}
