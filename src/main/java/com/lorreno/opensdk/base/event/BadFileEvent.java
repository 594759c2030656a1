/*
 * Carries a single context string, set once in the constructor; no setter exists.
 */
package com.lorreno.opensdk.base.event;

public class BadFileEvent
{
    private String context;

    public BadFileEvent(String context)
    {
        this.context = context;
    }

    public String getContext()
    {
        return context;
    }
}
