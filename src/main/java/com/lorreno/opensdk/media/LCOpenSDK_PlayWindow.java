/*
 * Binds one PlayWindow to an index and a listener. initPlayWindow creates the player window and
 * hooks a ContextListener into it, and setWindowListener wraps the user's listener in an
 * LCOpenSDK_EventListenerProxy held as events. Player events pass through ContextListener, which
 * drops any whose context is not this window's handle, then reach the listener with the window
 * index. Every play control is queued with RunnableRest under one key built from the window
 * handle. initPlayWindow must run first, because every other call uses playWindow.
 */
package com.lorreno.opensdk.media;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lorreno.common.play.IPlayListener;
import com.lorreno.common.play.PlayWindow;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListenerProxy;
import com.lorreno.opensdk.media.dev.ResumePlayRunnable;
import com.lorreno.opensdk.media.dev.SeekPlayRunnable;
import com.lorreno.opensdk.runnable.PauseWindowRunnable;
import com.lorreno.opensdk.runnable.RePlayLorrenoRunnable;
import com.lorreno.opensdk.runnable.StopAsyncRunnable;

/**
 * The all-in-one play window: live view and device-record playback in one player window, with
 * its events reported by window index to an LCOpenSDK_EventListener. Play, stop, pause, resume and
 * seek run as tasks of the window's queue (RunnableRest); a play asks the open API for the
 * device and its stream address, then starts the player.
 */
public class LCOpenSDK_PlayWindow {

    /** What a play asked for; playType 1 live, 2 a record by file, 3 a record by time. */
    public static class VideoParameter {
        private final LCOpenSDK_Param param;
        /**
         * Named bateMode throughout. Live plays fill it from the param's bate mode, and record
         * plays from its definition mode.
         */
        private final int bateMode;
        private final int playType;
        private final long startTime;
        private final long endTime;
        private final String fileId;

        /**
         * Built by playRtspReal and playRtspPlayback, with playType 1, 2 or 3.
         */
        VideoParameter(LCOpenSDK_Param param, int bateMode, int playType, long startTime, long endTime, String fileId) {
            this.param = param;
            this.bateMode = bateMode;
            this.playType = playType;
            this.startTime = startTime;
            this.endTime = endTime;
            this.fileId = fileId;
        }

        /**
         * Token, device and channel are read from the param on each call, not copied when the
         * object is built.
         */
        public String getToken() { return param.getAccessToken(); }
        public String getDeviceID() { return param.getDeviceID(); }
        public int getChannelID() { return param.getChannelId(); }
        public int getBateMode() { return bateMode; }
        public int getPlayType() { return playType; }
        public long getStartTime() { return startTime; }
        public long getEndTime() { return endTime; }
        public String getFileId() { return fileId; }
    }

    private Context context;
    private PlayWindow playWindow;
    private int index;
    private LCOpenSDK_EventListener windowListener;
    /**
     * The proxy around windowListener. It is null until setWindowListener is called, and while it
     * is null ContextListener drops every player event.
     */
    private IPlayerListener events;
    /**
     * volatile, so a value written by one thread is seen by reads on any other thread.
     */
    private volatile VideoParameter videoParameter;
    /**
     * Decides which of the two replay checks can match a failure code.
     */
    private volatile boolean hasGetP2PPortSuccess;
    /**
     * The current play's login subscription; stopRtspReal unsubscribes and clears it.
     */
    private LoginListener.ILoginObserver loginObserver;

    /**
     * Must be called first: every other method goes through playWindow, which stays null until
     * this runs.
     */
    public void initPlayWindow(Context context, ViewGroup container, int index, boolean useSurfaceView) {
        this.context = context;
        this.index = index;
        playWindow = new PlayWindow(context, container, useSurfaceView);
        // The listener compares each event's context with this window's handle, which filters out
        // events from other players.
        playWindow.setListener(new ContextListener());
    }

    /**
     * Builds a new proxy on each call. events is non-null afterwards even when listener is null,
     * so ContextListener then forwards to that proxy.
     */
    public void setWindowListener(LCOpenSDK_EventListener listener) {
        windowListener = listener;
        events = new LCOpenSDK_EventListenerProxy(this, listener);
    }

    public LCOpenSDK_EventListener getWindowListener() {
        return windowListener;
    }

    /** Double taps on the window reach the listener's onWindowDBClick. */
    public void openTouchListener() {
        // Call this after initPlayWindow, since it needs both context and playWindow. Setting the
        // touch listener replaces any touch listener the window had.
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (windowListener != null) {
                    windowListener.onWindowDBClick(index, e.getX(), e.getY());
                }
                // The double tap is consumed even when no listener is set.
                return true;
            }
        });
        playWindow.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    /**
     * Live play: type 1, with no time range and no file id.
     */
    public void playRtspReal(LCOpenSDK_ParamReal param) {
        play(new VideoParameter(param, param.getBateMode(), 1, 0, 0, ""));
    }

    public void playRtspPlayback(LCOpenSDK_ParamDeviceRecord param) {
        // Plays by time only when the range is real: start 100 and end 200 give type 3, while a
        // start of 0, or an end not after the start, gives type 2 (by file).
        boolean byTime = param.getStartTime() > 0 && param.getEndTime() > param.getStartTime();
        play(new VideoParameter(param, param.getDefinitionMode(), byTime ? 3 : 2, param.getStartTime(),
                param.getEndTime(), param.getFileId()));
    }

    private void play(VideoParameter parameter) {
        // Stored before the task is queued, so anything that reads getVideoParameter once the task
        // runs sees this request. The render view is shown at once, while the play itself waits
        // its turn in the queue.
        videoParameter = parameter;
        playWindow.showPlayRander();
        RunnableRest.addTask(new RePlayLorrenoRunnable(this), queueKey(), 1, 0);
    }

    public void stopRtspReal(boolean keepLastFrame) {
        // The login observer is unsubscribed and cleared immediately; only the player stop waits
        // in the queue.
        LoginListener.getInstance().unSubscribe(loginObserver);
        loginObserver = null;
        RunnableRest.addTask(new StopAsyncRunnable(playWindow, keepLastFrame), queueKey(), 2, 0);
    }

    public void stopRtspPlayback(boolean keepLastFrame) {
        // Playback stops exactly as live play does.
        stopRtspReal(keepLastFrame);
    }

    public void pauseAsync() {
        RunnableRest.addTask(new PauseWindowRunnable(playWindow, true), queueKey(), 5, 0);
    }

    public void resumeAsync() {
        RunnableRest.addTask(new ResumePlayRunnable(true, playWindow), queueKey(), 4, 0);
    }

    /** Moves the record to seconds after its start. */
    public void seek(int seconds) {
        RunnableRest.addTask(new SeekPlayRunnable(true, playWindow, seconds), queueKey(), 3, 0);
    }

    /**
     * Audio and snapshot calls run directly on the calling thread, not through the queue, and
     * return the player's int result.
     */
    public int playAudio() {
        return playWindow.playAudio();
    }

    public int stopAudio() {
        return playWindow.stopAudio();
    }

    public int snapShot(String path) {
        return playWindow.snapPic(path);
    }

    private String queueKey() {
        // The handle followed by a fixed suffix: handle 7 gives "7PlayWindow". Every queued task
        // for this window uses this key.
        return playWindow.getHandle() + "PlayWindow";
    }

    /**
     * A failure to reach the stream (3, 99) of a play that is still being set up is played again:
     * over the P2P tunnel once its port was had, else over RTSP.
     */
    public boolean isReplayWithLorreno(String code) {
        // Both replay checks need a stored play and a code of "3" or "99", and the P2P flag picks
        // which one can be true. For example, "99" with the flag false matches only this check,
        // while "1" matches neither.
        return videoParameter != null && !hasGetP2PPortSuccess && ("3".equals(code) || "99".equals(code));
    }

    public boolean isReplayWithEasy4ip(String code) {
        return videoParameter != null && hasGetP2PPortSuccess && ("3".equals(code) || "99".equals(code));
    }

    /** Reports a result of this window's play to the window listener. */
    public void onPlayerResult(String code, int resultSource) {
        // Goes straight to the user's listener, not through the proxy that ContextListener uses.
        if (windowListener != null) {
            windowListener.onPlayerResult(index, code, resultSource);
        }
    }

    public PlayWindow getPlayWindow() { return playWindow; }
    public int getIndex() { return index; }
    /**
     * The handle as text, which ContextListener matches event contexts against.
     */
    public String getCustomContext() { return String.valueOf(playWindow.getHandle()); }
    public VideoParameter getVideoParameter() { return videoParameter; }
    /**
     * Lets tasks replace or clear the request; null makes both replay checks false.
     */
    public void setVideoParameter(VideoParameter parameter) { videoParameter = parameter; }
    public boolean hasGetP2pPortSuccess() { return hasGetP2PPortSuccess; }
    public void setHasGetP2PPortSuccess(boolean success) { hasGetP2PPortSuccess = success; }
    public LoginListener.ILoginObserver getLoginObserver() { return loginObserver; }
    public void setLoginObserver(LoginListener.ILoginObserver observer) { loginObserver = observer; }

    /** The player's events, by play context, passed on by window index. */
    private class ContextListener implements IPlayListener {
        /**
         * True means drop the event: either there is no proxy yet, or the context belongs to
         * another window.
         */
        private boolean off(String context) {
            return events == null || !getCustomContext().equals(context);
        }

        @Override public void onPlayerResult(String c, String code, int source) { if (!off(c)) events.onPlayerResult(index, code, source); }
        @Override public void onResolutionChanged(String c, int w, int h) { if (!off(c)) events.onResolutionChanged(index, w, h); }
        @Override public void onFrameLost(String c) { if (!off(c)) events.onFrameLost(index); }
        @Override public void onPlayBegan(String c) { if (!off(c)) events.onPlayBegan(index); }
        @Override public void onRecordStop(String c, int error) { if (!off(c)) events.onRecordStop(index, error); }
        @Override public void onReceiveData(String c, int len) { if (!off(c)) events.onReceiveData(index, len); }
        @Override public void onStreamCallback(String c, byte[] data, int len) { if (!off(c)) events.onStreamCallback(index, data, len); }
        @Override public void onPlayFinished(String c) { if (!off(c)) events.onPlayFinished(index); }
        @Override public void onFileTime(String c, long begin, long end) { if (!off(c)) events.onFileTime(index, begin, end); }
        @Override public void onPlayerTime(String c, long time) { if (!off(c)) events.onPlayerTime(index, time); }
        @Override public void onNetworkDisconnected(String c) { if (!off(c)) events.onNetworkDisconnected(index); }
        @Override public void onBadFile(String c) { if (!off(c)) events.onBadFile(index); }
        @Override public void onIVSInfo(String c, String info, long type, long len, long realLen) { if (!off(c)) events.onIVSInfo(index, info, type, len, realLen); }
        @Override public void onProgressStatus(String c, String msg) { if (!off(c)) events.onProgressStatus(index, msg); }
        @Override public void onStreamLogInfo(String c, String msg) { if (!off(c)) events.onStreamLogInfo(index, msg); }
        /**
         * The player's request id is passed on as the listener's deviceId argument.
         */
        @Override public void onConnectInfoConfig(String c, String requestId, String ip, int local, int remote) { if (!off(c)) events.onConnectInfoConfig(index, requestId, ip, local, remote); }
        /**
         * Auto-track and net-status events are not forwarded, because IPlayerListener has no such
         * callbacks.
         */
        @Override public void onAutoTrackInfo(String c, boolean tracking) {}
        @Override public void onNetStatus(String c, int status) {}
    }
}
