/*
 * Pairs a context string with a begin time and an end time as longs, all set once in the
 * constructor.
 */
package com.lorreno.opensdk.base.event;

public class FileTimeEvent
{
    private String context;
    private long begineTime;
    private long endTime;

    /**
     * There is no ordering check, so endTime may be lower than begineTime.
     */
    public FileTimeEvent(String context, long begineTime, long endTime)
    {
        this.context = context;
        this.begineTime = begineTime;
        this.endTime = endTime;
    }

    public String getContext()
    {
        return context;
    }

    public long getBegineTime()
    {
        return begineTime;
    }

    public long getEndTime()
    {
        return endTime;
    }
}
