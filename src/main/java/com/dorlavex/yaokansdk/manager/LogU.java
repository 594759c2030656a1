package com.dorlavex.yaokansdk.manager;

import com.dorlavex.yaokansdk.utils.Logger;

/**
 * Logs one step of a configuration or LAN run under its message type.
 */
class LogU {
    static void i(String type, String msg) {
        Logger.e("YKK-" + type, msg);
    }
}
