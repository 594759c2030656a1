/*
 * Records a context, a result code kept as a String, and an int result source, all fixed at
 * construction.
 */
package com.lorreno.opensdk.base.event;

public class PlayerResultEvent
{
    private String context;
    private String code;
    private int resultSource;

    /**
     * Neither code nor resultSource is validated, so any string, including null, is kept as given.
     */
    public PlayerResultEvent(String context, String code, int resultSource)
    {
        this.context = context;
        this.code = code;
        this.resultSource = resultSource;
    }

    public String getContext()
    {
        return context;
    }

    public String getCode()
    {
        return code;
    }

    public int getResultSource()
    {
        return resultSource;
    }
}
