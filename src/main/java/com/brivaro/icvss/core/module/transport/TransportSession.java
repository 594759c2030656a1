/*
 * Base for the LAN, punch, TURN and relay sessions; subclasses add addresses and decide where
 * sendClose goes. The state moves from opening or trying to established and ends at closed, which
 * is final: establish and closeWithCode both do nothing once closed.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.utils.ELog;

import java.io.Closeable;
import java.io.IOException;

/**
 * One transport negotiation with a buddy, named by its sid: opening (we asked), trying (the buddy
 * asked), established, or closed. Closing tells the buddy and drops the session from the manager.
 */
public abstract class TransportSession {
    static final String OPENING = "opening";
    static final String TRYING = "trying";
    static final String ESTABLISHED = "established";
    static final String CLOSED = "closed";

    protected final ICVSSEngineImpl engine;
    protected final TransportManager manager;
    private final String sid;
    private Buddy buddy;
    private SessionCallback callback;
    /**
     * Volatile so other threads see the current state; it starts as opening, the state of the side
     * that asked.
     */
    protected volatile String state = OPENING;
    protected Closeable transport;

    TransportSession(ICVSSEngineImpl engine, TransportManager manager, String sid) {
        this.engine = engine;
        this.manager = manager;
        this.sid = sid;
    }

    /** Tells the buddy the session is closed and drops it from the manager. */
    abstract void sendClose();

    public String getSid() {
        return sid;
    }

    public Buddy getBuddy() {
        return buddy;
    }

    public void setBuddy(Buddy buddy) {
        this.buddy = buddy;
    }

    public void setCallback(SessionCallback callback) {
        this.callback = callback;
    }

    public String getState() {
        return state;
    }

    public String describe() {
        // Gives e.g. "TurnSession s1 with u42", or "with null" when no buddy is set.
        return getClass().getSimpleName() + " " + sid + " with " + (buddy == null ? null : buddy.getUid());
    }

    /** The buddy opened this session: we answer it. */
    public void prepare() {
        state = TRYING;
    }

    public void setTransport(Closeable transport) {
        // A different transport replaces and closes the old one; setting the same instance again
        // keeps it open.
        if (this.transport != null && this.transport != transport) {
            closeQuietly(this.transport);
        }
        this.transport = transport;
    }

    public void establish() {
        // A late establish after close is ignored, so callbacks never hear established after
        // closed.
        if (isDead()) {
            return;
        }
        state = ESTABLISHED;
        ELog.i(TransportManager.TAG, describe(), " established");
        if (callback != null) {
            callback.onEstablished(this);
        }
    }

    public boolean isDead() {
        return CLOSED.equals(state);
    }

    public boolean isClosed() {
        return isDead();
    }

    public void close() {
        closeWithCode(0);
    }

    public void closeWithCode(int code) {
        if (isDead()) {
            return;
        }
        // The state is set first so a re-entrant close from sendClose or the callback returns at
        // once; then the transport is closed, the manager is told, and the callback comes last.
        state = CLOSED;
        ELog.i(TransportManager.TAG, describe(), " closed, code = ", code);
        if (transport != null) {
            closeQuietly(transport);
        }
        sendClose();
        if (callback != null) {
            callback.onClosed(this, code);
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
