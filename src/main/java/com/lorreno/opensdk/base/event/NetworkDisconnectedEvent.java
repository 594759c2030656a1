/*
 * Carries only a context string, fixed at construction and exposed through a single getter.
 */
package com.lorreno.opensdk.base.event;

public class NetworkDisconnectedEvent
{
    private String context;

    public NetworkDisconnectedEvent(String context)
    {
        this.context = context;
    }

    public String getContext()
    {
        return context;
    }
}
