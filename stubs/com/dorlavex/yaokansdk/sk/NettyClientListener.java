// Stand-in for the SDK's vendored Netty socket library: callbacks of a TCP client.
package com.dorlavex.yaokansdk.sk;

public interface NettyClientListener {
    void onMessageResponseClient(Object msg, int index, String host);

    void onClientStatusConnectChanged(int statusCode, int index, String host);
}
