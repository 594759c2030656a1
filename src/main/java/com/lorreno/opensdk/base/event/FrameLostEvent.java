/*
 * Carries only a context string, set once in the constructor and read through its getter.
 */
package com.lorreno.opensdk.base.event;

public class FrameLostEvent
{
    private String context;

    public FrameLostEvent(String context)
    {
        this.context = context;
    }

    public String getContext()
    {
        return context;
    }
}
