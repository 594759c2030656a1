/*
 * Carries a context plus a new width and height as ints, all fixed by the constructor.
 */
package com.lorreno.opensdk.base.event;

public class ResolutionChangedEvent
{
    private String context;
    private int width;
    private int height;

    /**
     * Zero or negative dimensions are not rejected; they are stored as given.
     */
    public ResolutionChangedEvent(String context, int width, int height)
    {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public String getContext()
    {
        return context;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
