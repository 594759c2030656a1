/*
 * Keeps the peer's local and server-reflexive addresses for hole punching, plus a flag for whether
 * our own addresses are gathered. isOpening and isTrying expose the base state to the manager.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.jni.TransportP2P;

/** A direct UDP path through both NATs: each side gathers its addresses, then both punch. */
public class PunchSession extends TransportSession {
    private boolean gathered;
    private String remoteHost;
    private int remotePort;
    private String remoteSrvHost;
    private int remoteSrvPort;

    public PunchSession(ICVSSEngineImpl engine, TransportManager manager, String sid) {
        super(engine, manager, sid);
    }

    @Override
    void sendClose() {
        manager.closePunchSession(this);
    }

    public boolean isGathered() {
        return gathered;
    }

    public void setGathered(String host, int port, String srvHost, int srvPort) {
        gathered = true;
    }

    public boolean isOpening() {
        return OPENING.equals(state);
    }

    public boolean isTrying() {
        return TRYING.equals(state);
    }

    /**
     * Must be called before punch; until then punch does nothing.
     */
    public void setRemote(String host, int port, String srvHost, int srvPort) {
        remoteHost = host;
        remotePort = port;
        remoteSrvHost = srvHost;
        remoteSrvPort = srvPort;
    }

    /** Sends to the buddy's addresses until its packets come through. */
    public void punch() {
        // Needs a TransportP2P as the transport and a remote host; otherwise, e.g. before
        // setTransport, the call is silently skipped.
        if (transport instanceof TransportP2P && remoteHost != null) {
            ((TransportP2P) transport).punch(remoteHost, remotePort, remoteSrvHost, remoteSrvPort);
        }
    }
}
