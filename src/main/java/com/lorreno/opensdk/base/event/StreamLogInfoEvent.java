/*
 * Pairs a log message with a context string, both fixed at construction.
 */
package com.lorreno.opensdk.base.event;

public class StreamLogInfoEvent
{

    private String logMessage;
    private String context;

    /**
     * Unlike the other events, the message comes first and the context second.
     */
    public StreamLogInfoEvent(String logMessage, String context)
    {
        this.logMessage = logMessage;
        this.context = context;
    }

    public String getLogMessage()
    {
        return logMessage;
    }

    public String getContext()
    {
        return context;
    }
}
