/*
 * Wraps a caller's IPlayerListener for one LCOpenSDK_PlayWindow and passes most player callbacks
 * straight through to it. Player results and play-start are the exceptions, because they first act
 * on the window. A result that the window marks for replay stops the current real-time stream,
 * shows the render view and queues a replay task instead of reporting the result. The window is
 * held weakly, so the proxy does not keep it alive, and results that arrive after the window is
 * gone are dropped.
 */
package com.lorreno.opensdk.listener;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.PlayWindow;
import com.lorreno.opensdk.media.IPlayerListener;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.media.RunnableRest;
import com.lorreno.opensdk.runnable.RePlayEasy4ipRunnable;
import com.lorreno.opensdk.runnable.RePlayLorrenoRunnable;

import java.lang.ref.WeakReference;

/**
 * @className LCOpenSDK_EventListenerProxy
 * @describtion 播放器状态变化回调代理类
 */

public class LCOpenSDK_EventListenerProxy implements IPlayerListener {

    /**
     * Receives every forwarded callback except player results; it is used without a null check, so
     * it must be non-null.
     */
    private IPlayerListener listener;
    /**
     * Weak, so a released window can be collected; each use must handle get() returning null.
     */
    private WeakReference<LCOpenSDK_PlayWindow> windowRef;


    public LCOpenSDK_EventListenerProxy(LCOpenSDK_PlayWindow wind, IPlayerListener listener) {
        this.listener = listener;
        windowRef = new WeakReference<>(wind);
    }

    @Override
    public void onPlayerResult(int id, String context, int resultSource) {
        // Logs every result at error level before any check, including results for a window that
        // has already gone.
        Logger.e("33221144","code:"+context+", resultSource:"+resultSource);
        LCOpenSDK_PlayWindow wind = windowRef.get();

        if (wind == null) {
            return;
        }

        // Stopping the stream comes before queueing the replay, so the old session ends before the
        // new one starts; if the window has no PlayWindow, it stays stopped and nothing is queued.
        if (wind.isReplayWithLorreno(context)) {
            wind.stopRtspReal(false);

            final PlayWindow playWindow = wind.getPlayWindow();
            if(playWindow == null){
                return;
            }
            playWindow.showPlayRander();
            // The task key is the window handle plus "PlayWindow", so replay tasks for the same
            // window share one key.
            RunnableRest.addTask(new RePlayLorrenoRunnable(wind), playWindow.getHandle() + "PlayWindow", 1, 0);
        } else if (wind.isReplayWithEasy4ip(context)) {
            wind.stopRtspReal(false);

            final PlayWindow playWindow = wind.getPlayWindow();
            if(playWindow == null){
                return;
            }
            playWindow.showPlayRander();
            RunnableRest.addTask(new RePlayEasy4ipRunnable(wind), playWindow.getHandle() + "PlayWindow", 1, 0);
        } else {
            // Results that need no replay go to the window's own listener, not to the wrapped
            // listener field.
            wind.getWindowListener().onPlayerResult(id, context, resultSource);
        }
    }

    @Override
    public void onResolutionChanged(int id, int width, int height) {
        listener.onResolutionChanged(id, width, height);
    }

    @Override
    public void onFrameLost(int context) {
        listener.onFrameLost(context);
    }

    @Override
    public void onPlayBegan(int context) {
        LCOpenSDK_PlayWindow wind = windowRef.get();
        if(wind != null){
            // Clears the window's video parameter before the caller hears that play began.
            wind.setVideoParameter(null);
        }
        listener.onPlayBegan(context);
    }

    @Override
    public void onRecordStop(int id, int error) {
        listener.onRecordStop(id, error);
    }

    @Override
    public void onReceiveData(int id, int len) {
        listener.onReceiveData(id, len);
    }

    @Override
    public void onStreamCallback(int id, byte[] data, int len) {
        listener.onStreamCallback(id, data, len);
    }

    @Override
    public void onPlayFinished(int context) {
        listener.onPlayFinished(context);
    }

    @Override
    public void onFileTime(int id, long begineTime, long endTime) {
        listener.onFileTime(id, begineTime, endTime);
    }

    @Override
    public void onPlayerTime(int id, long time) {
        listener.onPlayerTime(id, time);
    }

    @Override
    public void onNetworkDisconnected(int context) {
        listener.onNetworkDisconnected(context);
    }

    @Override
    public void onBadFile(int context) {
        listener.onBadFile(context);
    }

    @Override
    public void onIVSInfo(int context, String ivsInfo, long type, long len, long realLen) {
        listener.onIVSInfo(context, ivsInfo, type, len, realLen);
    }

    @Override
    public void onProgressStatus(int context, String logMessage) {
        listener.onProgressStatus(context, logMessage);
    }

    @Override
    public void onStreamLogInfo(int id, String logMessage) {
        listener.onStreamLogInfo(id, logMessage);
    }

    @Override
    public void onConnectInfoConfig(int id, String deviceId, String ip, int localPort, int remotePort) {
        listener.onConnectInfoConfig(id, deviceId, ip, localPort, remotePort);
    }
}
