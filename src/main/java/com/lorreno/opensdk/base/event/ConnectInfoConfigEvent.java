/*
 * Bundles a context, a request id, an IP string and two port numbers into one value object; all
 * five are fixed by the constructor and only read afterwards.
 */
package com.lorreno.opensdk.base.event;

public class ConnectInfoConfigEvent
{
    private String context;
    private String requestId;
    private String ip;
    private int localPort;
    private int remotePort;

    /**
     * The ports are plain ints with no range check, so values outside 0 to 65535 pass through
     * unchanged.
     */
    public ConnectInfoConfigEvent(String context, String requestId, String ip, int localPort, int remotePort)
    {
        this.context = context;
        this.requestId = requestId;
        this.ip = ip;
        this.localPort = localPort;
        this.remotePort = remotePort;
    }

    public String getContext()
    {
        return context;
    }

    public String getRequestId()
    {
        return requestId;
    }

    public String getIp()
    {
        return ip;
    }

    public int getLocalPort()
    {
        return localPort;
    }

    public int getRemotePort()
    {
        return remotePort;
    }
}
