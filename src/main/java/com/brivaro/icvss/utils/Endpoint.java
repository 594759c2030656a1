/*
 * Plain holder with public fields; callers fill all three, and nothing here checks them.
 */
package com.brivaro.icvss.utils;

import com.brivaro.icvss.websocket.WSClient;

/** Where a message to a buddy goes: our uid, the buddy's uid and the socket that carries it. */
public class Endpoint {
    public String from;
    public String to;
    public WSClient channel;
}
