/*
 * The engine fills all three before modules see it; method is an empty string when absent.
 */
package com.brivaro.icvss.core.impl;

import com.brivaro.icvss.websocket.WSClient;

import org.json.JSONObject;

/** One JSON message from the server: its method, its body and the socket it came on. */
public class IncomingMessage {
    public String method;
    public JSONObject json;
    public WSClient socket;
}
