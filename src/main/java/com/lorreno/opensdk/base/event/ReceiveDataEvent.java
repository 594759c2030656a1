/*
 * Reports a context and an int length only; the received bytes are not carried, just their count.
 */
package com.lorreno.opensdk.base.event;

public class ReceiveDataEvent
{
    private String context;
    private int len;

    public ReceiveDataEvent(String context, int len)
    {
        this.context = context;
        this.len = len;
    }

    public String getContext()
    {
        return context;
    }

    public int getLen()
    {
        return len;
    }
}
