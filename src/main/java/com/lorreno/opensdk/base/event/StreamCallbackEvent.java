/*
 * Wraps a context, a byte array and its length.
 */
package com.lorreno.opensdk.base.event;

public class StreamCallbackEvent
{
    private String context;
    private byte[] data;
    private int len;

    /**
     * The array is kept by reference, not copied, and getData returns it; len is never checked
     * against data.length.
     */
    public StreamCallbackEvent(String context, byte[] data, int len)
    {
        this.context = context;
        this.data = data;
        this.len = len;
    }

    public String getContext()
    {
        return context;
    }

    public byte[] getData()
    {
        return data;
    }

    public int getLen()
    {
        return len;
    }
}
