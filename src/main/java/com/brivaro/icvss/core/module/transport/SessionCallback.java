/*
 * onClosed fires at most once per session, and onEstablished never after it.
 */
package com.brivaro.icvss.core.module.transport;

/** Told when a transport session is up, and when it closes with a code. */
public interface SessionCallback {

    void onEstablished(TransportSession session);

    void onClosed(TransportSession session, int code);
}
