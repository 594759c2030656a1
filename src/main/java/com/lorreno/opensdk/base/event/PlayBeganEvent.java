/*
 * Holds just a context string, set once in the constructor and read back by its getter.
 */
package com.lorreno.opensdk.base.event;

public class PlayBeganEvent
{
    private String context;

    public PlayBeganEvent(String context)
    {
        this.context = context;
    }

    public String getContext()
    {
        return context;
    }
}
