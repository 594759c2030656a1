/*
 * One callback carries all output; the MsgType tells how to read the message.
 */
package com.dorlavex.yaokansdk.callback;

import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;

/**
 * Receives every result and event of the SDK.
 */
public interface YaokanSDKListener {
    void onReceiveMsg(MsgType msgType, YkMessage msg);
}
