/*
 * onMessageResponse gets both server messages and the SDK's own call events, all as JSON objects.
 */
package com.brivaro.icvss.api;

import org.json.JSONObject;

/** What the ICVSS SDK reports to the app: every server message and the state of its connection. */
public interface ICVSSListener {

    void onMessageResponse(JSONObject result);

    void onDisconnect(int reason);

    void onPingPong(int i);
}
