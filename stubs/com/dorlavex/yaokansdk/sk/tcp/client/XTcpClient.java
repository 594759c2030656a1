// Stand-in for the SDK's vendored socket library: a TCP client, known by its target address.
package com.dorlavex.yaokansdk.sk.tcp.client;

import com.dorlavex.yaokansdk.sk.tcp.client.bean.TargetInfo;

public class XTcpClient {
    private final TargetInfo targetInfo;

    public XTcpClient(TargetInfo targetInfo) {
        this.targetInfo = targetInfo;
    }

    public TargetInfo getTargetInfo() {
        return targetInfo;
    }
}
