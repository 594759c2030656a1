/*
 * Differs from TurnSession only in closing, which calls the manager's relay close instead of the
 * TURN one.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;

/** A path through the ICVSS relay server; negotiated as a TURN session is. */
public class RelaySession extends TurnSession {

    public RelaySession(ICVSSEngineImpl engine, TransportManager manager, String sid) {
        super(engine, manager, sid);
    }

    @Override
    void sendClose() {
        manager.closeRelaySession(this);
    }
}
