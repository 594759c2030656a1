/*
 * Stops a PlayWindow's audio when the task runs. The window is held weakly, so nothing happens if
 * it has already been collected.
 */
package com.lorreno.opensdk.runnable;

import com.lorreno.common.play.PlayWindow;
import com.lorreno.opensdk.media.RunnableRest;

import java.lang.ref.WeakReference;

public class StopAudioRunnable extends RunnableRest
{
    private WeakReference<PlayWindow> windowRef;

    public StopAudioRunnable(PlayWindow playWindow)
    {
        windowRef = new WeakReference<>(playWindow);
    }

    @Override
    public void run(long curTime)
    {
        PlayWindow playWindow = windowRef.get();
        if(playWindow == null){
            return;
        }
        playWindow.stopAudio();
    }
}
