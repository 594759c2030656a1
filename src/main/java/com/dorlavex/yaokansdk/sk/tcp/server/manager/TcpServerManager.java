/*
 * Keeps one static set of TCP server objects and looks a server up by port. It returns the first
 * server whose port equals the argument, or null.
 */
package com.dorlavex.yaokansdk.sk.tcp.server.manager;

import com.dorlavex.yaokansdk.sk.tcp.server.XTcpServer;

import java.util.HashSet;
import java.util.Set;

/**
 * Socket 服务端管理类
 */
public class TcpServerManager {

    private static Set<XTcpServer> sMXTcpServers = new HashSet<>();

    public static void putTcpServer(XTcpServer tcpServer) {
        sMXTcpServers.add(tcpServer);
    }

    /**
     * If two registered servers share a port, the one returned depends on the HashSet's iteration
     * order.
     */
    public static XTcpServer getTcpServer(int port) {
        for (XTcpServer xTcpServer : sMXTcpServers) {
            if (xTcpServer.getPort() == port) {
                return xTcpServer;
            }
        }
        return null;
    }

}
