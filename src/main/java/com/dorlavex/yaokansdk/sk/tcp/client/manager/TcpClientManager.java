/*
 * Keeps one static set of TCP client objects for the whole process and finds a client by comparing
 * each one's target info with equals. The first match is returned, or null if none matches.
 */
package com.dorlavex.yaokansdk.sk.tcp.client.manager;

import com.dorlavex.yaokansdk.sk.tcp.client.XTcpClient;
import com.dorlavex.yaokansdk.sk.tcp.client.bean.TargetInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Socket 客户端管理类
 */
public class TcpClientManager {

    /**
     * Whether two clients count as duplicates depends on XTcpClient's own equals and hashCode.
     */
    private static Set<XTcpClient> sMXTcpClients = new HashSet<>();

    public static void putTcpClient(XTcpClient tcpClient) {
        sMXTcpClients.add(tcpClient);
    }

    public static XTcpClient getTcpClient(TargetInfo targetInfo) {
        for (XTcpClient xTcpClient : sMXTcpClients) {
            if (xTcpClient.getTargetInfo().equals(targetInfo)) {
                return xTcpClient;
            }
        }
        return null;
    }

}
