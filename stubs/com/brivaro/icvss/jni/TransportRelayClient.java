package com.brivaro.icvss.jni;

/** Stand-in for the ICVSS SDK's native relay client: a relay allocation as the TURN client makes. */
public class TransportRelayClient extends TransportTurnClient {

    public TransportRelayClient(String relayHost, int relayPort, String srvflx, String sid,
                                NativeRelayClientListener listener) {
        super(relayHost, relayPort, srvflx, listener);
    }
}
