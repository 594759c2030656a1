package com.brivaro.icvss.jni;

/** Native relay client callback: the same events as a TURN client. */
public interface NativeRelayClientListener extends NativeTurnClientListener {
}
