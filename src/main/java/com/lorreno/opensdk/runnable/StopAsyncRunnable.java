/*
 * Calls stopAsyncEx on a PlayWindow with the flag fixed at construction. The window is held only
 * weakly, so the task does nothing once the window has been collected. What the flag means is
 * decided by stopAsyncEx.
 */
package com.lorreno.opensdk.runnable;

import com.lorreno.common.play.PlayWindow;
import com.lorreno.opensdk.media.RunnableRest;

import java.lang.ref.WeakReference;

public class StopAsyncRunnable extends RunnableRest
{
    private WeakReference<PlayWindow> windowRef;

    private boolean exFlag;
    public StopAsyncRunnable(PlayWindow playWindow,boolean flag)
    {
        windowRef = new WeakReference<>(playWindow);
        exFlag = flag;
    }

    @Override
    public void run(long curTime)
    {
        PlayWindow playWindow = windowRef.get();
        if(playWindow == null){
            return;
        }
        playWindow.stopAsyncEx(exFlag);
    }
}
