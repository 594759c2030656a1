/*
 * The engine answers with the signed-in user's uid and its server socket.
 */
package com.brivaro.icvss.core.impl;

import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.utils.Endpoint;

/** Finds how to reach a buddy; null when there is no way. */
public interface EndpointResolver {

    Endpoint resolve(Buddy buddy);
}
