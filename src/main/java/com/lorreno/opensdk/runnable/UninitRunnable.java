/*
 * Releases a PlayWindow by calling uninit when the task runs. The call is skipped if the weakly
 * held window has already been collected.
 */
package com.lorreno.opensdk.runnable;

import com.lorreno.common.play.PlayWindow;
import com.lorreno.opensdk.media.RunnableRest;

import java.lang.ref.WeakReference;

public class UninitRunnable extends RunnableRest
{
    private WeakReference<PlayWindow> windowRef;

    public UninitRunnable(PlayWindow playWindow)
    {
        windowRef = new WeakReference<>(playWindow);
    }

    @Override
    public void run(long curTime)
    {
        PlayWindow playWindow = windowRef.get();
        if(playWindow != null)
        {
            playWindow.uninit();
        }
    }
}
