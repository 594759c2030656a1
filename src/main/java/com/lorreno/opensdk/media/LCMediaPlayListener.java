/*
 * Turns the native player's IPlayListener callbacks into java.util.Observable notifications. Each
 * callback logs its arguments, marks the object as changed, wraps the arguments in a matching
 * event object and calls notifyObservers. Observers therefore get a single update(Observable,
 * Object) call and tell events apart by the type of the event object. notifyObservers runs each
 * observer on the thread that made the callback, not on the main thread. The callbacks for
 * auto-track info and network status do nothing.
 */
package com.lorreno.opensdk.media;

import android.os.Handler;
import android.os.Looper;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.IPlayListener;
import com.lorreno.opensdk.base.event.BadFileEvent;
import com.lorreno.opensdk.base.event.ConnectInfoConfigEvent;
import com.lorreno.opensdk.base.event.FileTimeEvent;
import com.lorreno.opensdk.base.event.FrameLostEvent;
import com.lorreno.opensdk.base.event.IVSInfoEvent;
import com.lorreno.opensdk.base.event.NetworkDisconnectedEvent;
import com.lorreno.opensdk.base.event.PlayBeganEvent;
import com.lorreno.opensdk.base.event.PlayFinishedEvent;
import com.lorreno.opensdk.base.event.PlayerResultEvent;
import com.lorreno.opensdk.base.event.PlayerTimeEvent;
import com.lorreno.opensdk.base.event.ProgressStatusEvent;
import com.lorreno.opensdk.base.event.ReceiveDataEvent;
import com.lorreno.opensdk.base.event.RecordStopEvent;
import com.lorreno.opensdk.base.event.ResolutionChangedEvent;
import com.lorreno.opensdk.base.event.StreamCallbackEvent;
import com.lorreno.opensdk.base.event.StreamLogInfoEvent;

import java.util.Observable;

public class LCMediaPlayListener extends Observable implements IPlayListener {
    private final static String TAG = "LCMediaPlayListener";
    /**
     * Bound to the main looper in the constructor, so any work posted through it runs on the UI
     * thread.
     */
    protected Handler handler = null;

    public LCMediaPlayListener() {
        handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void onPlayerResult(String context, String code, int resultSource) {
        Logger.d(TAG, "onPlayerResult context:" + context + ",code:" + code + ",resultSource:" + resultSource);
        // setChanged must come first: Observable.notifyObservers does nothing unless the changed
        // flag is set, and it clears the flag afterwards, so each callback sets it again.
        setChanged();
        PlayerResultEvent event = new PlayerResultEvent(context, code, resultSource);
        // Observers run one after another on this callback's thread, so a slow observer delays the
        // player thread.
        this.notifyObservers(event);
    }

    @Override
    public void onResolutionChanged(String context, int width, int height) {
        Logger.d(TAG, "onResolutionChanged context:" + context + ",width:" + width + ",height:" + height);
        setChanged();
        ResolutionChangedEvent event = new ResolutionChangedEvent(context, width, height);
        this.notifyObservers(event);
    }

    @Override
    public void onFrameLost(String context) {
        Logger.d(TAG, "onFrameLost context:" + context);
        setChanged();
        FrameLostEvent event = new FrameLostEvent(context);
        this.notifyObservers(event);
    }

    @Override
    public void onPlayBegan(String context) {
        Logger.d(TAG, "onPlayBegan context:" + context);
        setChanged();
        PlayBeganEvent event = new PlayBeganEvent(context);
        this.notifyObservers(event);
    }

    @Override
    public void onRecordStop(String context, int error) {
        Logger.d(TAG, "onRecordStop context:" + context + ",error:" + error);
        setChanged();
        RecordStopEvent event = new RecordStopEvent(context, error);
        this.notifyObservers(event);
    }

    @Override
    public void onReceiveData(String context, int len) {
        setChanged();
        ReceiveDataEvent event = new ReceiveDataEvent(context, len);
        this.notifyObservers(event);
    }

    @Override
    public void onStreamCallback(String context, byte[] data, int len) {
        Logger.d(TAG, "onStreamCallback context:" + context + ",len:" + len);
        setChanged();
        StreamCallbackEvent event = new StreamCallbackEvent(context, data, len);
        this.notifyObservers(event);
    }

    @Override
    public void onPlayFinished(String context) {
        Logger.d(TAG, "onPlayFinished context:" + context);
        setChanged();
        PlayFinishedEvent event = new PlayFinishedEvent(context);
        this.notifyObservers(event);
    }

    @Override
    public void onFileTime(String context, long begineTime, long endTime) {
        Logger.d(TAG, "onFileTime context:" + context + ",begineTime:" + begineTime + ",endTime:" + endTime);
        setChanged();
        FileTimeEvent event = new FileTimeEvent(context, begineTime, endTime);
        this.notifyObservers(event);
    }

    @Override
    public void onPlayerTime(String context, long time) {
        Logger.d(TAG, "onPlayerTime context:" + context + ",time:" + time);
        setChanged();
        PlayerTimeEvent event = new PlayerTimeEvent(context, time);
        this.notifyObservers(event);
    }

    @Override
    public void onNetworkDisconnected(String context) {
        Logger.d(TAG, "onNetworkDisconnected context:" + context);
        setChanged();
        NetworkDisconnectedEvent event = new NetworkDisconnectedEvent(context);
        this.notifyObservers(event);
    }

    @Override
    public void onBadFile(String context) {
        Logger.d(TAG, "onBadFile context:" + context);
        setChanged();
        BadFileEvent event = new BadFileEvent(context);
        this.notifyObservers(event);
    }

    @Override
    public void onIVSInfo(String context, String ivsInfo, long type, long len, long realLen) {
        // Logs the whole ivsInfo string, so a long payload makes a long log line.
        Logger.d(TAG, "onIVSInfo context:" + context + ",ivsInfo:" + ivsInfo + ",type:" + type + ",len:" + len + ",realLen:" + realLen);
        setChanged();
        IVSInfoEvent event = new IVSInfoEvent(context, ivsInfo, type, len, realLen);
        this.notifyObservers(event);
    }

    @Override
    public void onProgressStatus(String context, String logMessage) {
        Logger.d(TAG, "onProgressStatus context:" + context + ",logMessage:" + logMessage);
        setChanged();
        ProgressStatusEvent event = new ProgressStatusEvent(context, logMessage);
        this.notifyObservers(event);
    }

    @Override
    public void onStreamLogInfo(String context, String logMessage) {
        Logger.d(TAG, "onStreamLogInfo context:" + context + ",logMessage:" + logMessage);
        setChanged();
        // Builds the event with the log message as its first argument and the context as its
        // second.
        StreamLogInfoEvent event = new StreamLogInfoEvent(logMessage, context);
        this.notifyObservers(event);
    }

    @Override
    public void onConnectInfoConfig(String windowId, String requestId, String strIP, int localPort, int remotePort) {
        Logger.d(TAG, "onConnectInfoConfig context:" + windowId + ",requestId:" + requestId + ",ip:" + strIP + ",localPort:" + localPort + ",remotePort:" + remotePort);
        setChanged();
        ConnectInfoConfigEvent event = new ConnectInfoConfigEvent(windowId, requestId, strIP, localPort, remotePort);
        this.notifyObservers(event);
    }

    /**
     * Publishes no event, so observers never see auto-track info.
     */
    @Override
    public void onAutoTrackInfo(String s, boolean b) {

    }

    /**
     * Publishes no event, so observers never learn of network status changes.
     */
    @Override
    public void onNetStatus(String context, int netStatus) {

    }
}
