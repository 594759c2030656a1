/*
 * Holds a context and an int error value, set once in the constructor and stored without
 * interpretation.
 */
package com.lorreno.opensdk.base.event;

public class RecordStopEvent
{
    private String context;
    private int error;

    public RecordStopEvent(String context, int error)
    {
        this.context = context;
        this.error = error;
    }

    public String getContext()
    {
        return context;
    }

    public int getError()
    {
        return error;
    }
}
