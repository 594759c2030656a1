/*
 * Holds a context, an info string and three long values for a type and two lengths, all set by the
 * constructor with no setters.
 */
package com.lorreno.opensdk.base.event;

public class IVSInfoEvent
{
    private String context;
    private String ivsInfo;
    private long type;
    private long len;
    private long realLen;

    /**
     * len and realLen are stored independently, and nothing ties them to each other or to the
     * length of ivsInfo.
     */
    public IVSInfoEvent(String context, String ivsInfo, long type, long len, long realLen)
    {
        this.context = context;
        this.ivsInfo = ivsInfo;
        this.type = type;
        this.len = len;
        this.realLen = realLen;
    }

    public String getContext()
    {
        return context;
    }

    public String getIvsInfo()
    {
        return ivsInfo;
    }

    public long getType()
    {
        return type;
    }

    public long getLen()
    {
        return len;
    }

    public long getRealLen()
    {
        return realLen;
    }
}
