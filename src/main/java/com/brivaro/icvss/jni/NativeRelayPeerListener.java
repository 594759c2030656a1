package com.brivaro.icvss.jni;

/** Native relay peer callback: the same events as a TURN peer. */
public interface NativeRelayPeerListener extends NativeTurnPeerListener {
}
