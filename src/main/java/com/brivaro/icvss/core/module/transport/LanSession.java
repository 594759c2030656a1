/*
 * Holds only the peer's host, which getSrvflx returns and which stays null until setRemoteHost;
 * closing goes through the manager's LAN close.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;

/** A TCP path inside the LAN: one side listens, the other connects to its host. */
public class LanSession extends TransportSession {
    private String remoteHost;

    public LanSession(ICVSSEngineImpl engine, TransportManager manager, String sid) {
        super(engine, manager, sid);
    }

    @Override
    void sendClose() {
        manager.closeLanSession(this);
    }

    public void setRemoteHost(String host) {
        remoteHost = host;
    }

    /** On a LAN the buddy's own host is the address to connect to. */
    public String getSrvflx() {
        return remoteHost;
    }
}
