/*
 * Pairs a context string with a long play time, both set once in the constructor and exposed only
 * through getters.
 */
package com.lorreno.opensdk.base.event;

public class PlayerTimeEvent
{
    private String context;
    private long playTime;

    public PlayerTimeEvent(String context, long playTime)
    {
        this.context = context;
        this.playTime = playTime;
    }

    public String getContext()
    {
        return context;
    }

    public long getPlayTime()
    {
        return playTime;
    }
}
