/*
 * Stores the peer's server-reflexive address, and reads the relay address from the transport when
 * it is a TransportTurnClient.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.jni.TransportTurnClient;

/**
 * A path through a relay: the opener sends its server-reflexive address, the buddy allocates a
 * relay address that permits it and answers with it, and the opener connects there.
 */
public class TurnSession extends TransportSession {
    private String srvflx;

    public TurnSession(ICVSSEngineImpl engine, TransportManager manager, String sid) {
        super(engine, manager, sid);
    }

    @Override
    void sendClose() {
        manager.closeTurnSession(this);
    }

    /**
     * setAddress and setSrvflx write the same field; whichever is called last wins.
     */
    public void setAddress(String address) {
        srvflx = address;
    }

    public void setSrvflx(String srvflx) {
        this.srvflx = srvflx;
    }

    public String getSrvflx() {
        return srvflx;
    }

    /** Our addresses are known: the session now waits for the buddy's relay. */
    public void onGathered() {
        // Sets the state back to opening even if prepare had marked the session as trying.
        state = OPENING;
    }

    public String getRelayHost() {
        // Null and 0 until a TransportTurnClient is set, including when no transport is set at
        // all.
        return transport instanceof TransportTurnClient ? ((TransportTurnClient) transport).getRelayHost() : null;
    }

    public int getRelayPort() {
        return transport instanceof TransportTurnClient ? ((TransportTurnClient) transport).getRelayPort() : 0;
    }
}
