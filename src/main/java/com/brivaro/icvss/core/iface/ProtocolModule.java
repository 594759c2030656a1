/*
 * The engine calls handleMethod for every parsed message, in module order, on its thread.
 */
package com.brivaro.icvss.core.iface;

import com.brivaro.icvss.core.impl.IncomingMessage;

/** A part of the SDK that handles the server messages of its methods. */
public interface ProtocolModule {

    void handleMethod(IncomingMessage msg);

    void setRole(ICVSSRoleType role);

    void close();
}
