/*
 * Holds just a context string, assigned in the constructor and never changed afterwards.
 */
package com.lorreno.opensdk.base.event;

public class PlayFinishedEvent
{
    private String context;

    public PlayFinishedEvent(String context)
    {
        this.context = context;
    }

    public String getContext()
    {
        return context;
    }
}
