/*
 * The permitted relay address arrives as a host string and an int port.
 */
package com.brivaro.icvss.jni;

/** Native TURN client callback: the relay address is allocated and the peer permitted. */
public interface NativeTurnClientListener {

    void onPermitSuccess(String host, int port);

    void onError(int code);
}
