package com.brivaro.icvss.jni;

import java.io.IOException;

/** Stand-in for the ICVSS SDK's native relay peer: it connects to a relay as the TURN peer does. */
public class TransportRelayPeer extends TransportTurnPeer {

    public TransportRelayPeer(String host, Integer port, String sid, NativeRelayPeerListener listener)
            throws IOException {
        super(host, port, listener);
    }
}
