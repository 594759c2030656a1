/*
 * Pauses a PlayWindow when the task runs, calling pauseAsync or pause depending on the flag given
 * at construction. The window is held through a weak reference, so if it has already been
 * collected the task returns without doing anything.
 */
package com.lorreno.opensdk.runnable;

import android.os.Looper;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.PlayWindow;
import com.lorreno.opensdk.media.RunnableRest;

import java.lang.ref.WeakReference;

public class PauseWindowRunnable extends RunnableRest
{
    private WeakReference<PlayWindow> windowRef;
    private boolean async;

    public PauseWindowRunnable(PlayWindow playWindow,boolean flag)
    {
        windowRef = new WeakReference<>(playWindow);
        async = flag;
    }

    @Override
    public void run(long curTime)
    {
        PlayWindow playWindow = windowRef.get();
        // Logs whether this task is running on the Android main thread. The log is written before
        // the null check, so it appears even when the window is gone.
        Logger.d("PlayWindow_PauseTask", "======="+"===="+(Looper.myLooper()==Looper.getMainLooper()));
        if(playWindow == null){
            return;
        }
        if(async) {
            playWindow.pauseAsync();
        }else{
            playWindow.pause();
        }
    }
}
