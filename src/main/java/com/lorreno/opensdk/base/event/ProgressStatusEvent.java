/*
 * Pairs a context string with a log message; the constructor takes the context first, then the
 * message, and neither changes afterwards.
 */
package com.lorreno.opensdk.base.event;

public class ProgressStatusEvent
{
    private String context;
    private String logMessage;

    public ProgressStatusEvent(String context, String logMessage)
    {
        this.context = context;
        this.logMessage = logMessage;
    }

    public String getContext()
    {
        return context;
    }

    public String getLogMessage()
    {
        return logMessage;
    }
}
