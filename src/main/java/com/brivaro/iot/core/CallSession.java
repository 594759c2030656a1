/*
 * Keeps one call's peer connection and its two timers. Each constructor creates a native send
 * channel, choosing its video type from the device type; start() connects that channel to the peer
 * id and close() cancels both timers before disconnecting. A 20-second call timer and a 5-second
 * data timer are posted on the engine and report through SessionTimeoutListener, while checkData()
 * re-arms the data timer for as long as it keeps being called. Only the constructor without a call
 * id starts the call timer.
 */
package com.brivaro.iot.core;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.NamedTask;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.iot.jni.IotJNI;

import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * 单个通话会话：负责连接对端及超时检测
 */

public class CallSession {

    private static final String SESSION_TAG = "a";

    /**
     * Posts both timers; when it is null no timer is armed and only an error is logged.
     */
    private ICVSSEngineImpl engine;
    /**
     * Receives both timeouts; when it is null a firing timer only logs a warning.
     */
    private SessionTimeoutListener listener;
    private String localUid;
    private String remoteUid;
    /**
     * Peer the send channel connects to; start() and close() do nothing native while it is blank.
     */
    private String peerId;
    /**
     * Id returned by nativeCreateChannel in either constructor, later used for connect and
     * disconnect.
     */
    private int sendChannelId;
    private int callId;
    private int width;
    private int height;
    private int devType;

    private static final int TIMEOUT_MS = 20 * 1000;
    /**
     * Pending call timeout, or null when none is armed or after it has been cancelled.
     */
    private TimerTask timeoutTask;

    private static final int DATA_TIMEOUT_MS = 5 * 1000; //5s
    /**
     * checkData compares the counter's old value, so the timer is re-armed on the 22nd call: calls
     * 1 to 21 see 0 to 20, and the 22nd sees 21, which is greater than 20.
     */
    private static final int DATA_CHECK_THRESHOLD = 20;
    private TimerTask dataTask;
    /**
     * Number of checkData calls since the data timer was last re-armed.
     */
    private int dataCounter = 0;

    /**
     * Stores remoteUid as the peer id, leaves the remoteUid field null until setRemoteUid, and
     * arms no call timer.
     */
    CallSession(int devType, ICVSSEngineImpl engine, SessionTimeoutListener listener,
                int callId, String localUid, String remoteUid, int width, int height) {
        this.engine = engine;
        this.listener = listener;

        this.localUid = localUid;
        this.peerId = remoteUid;
        this.width = width;
        this.height = height;
        this.devType = devType;
        this.callId = callId;
        int isH265 = IOTCoreImpl.getVideoTypeByDevType(devType);
        ELog.d(SESSION_TAG,  " Session() isH265: ", isH265);
        // Channel is created with the level that getVideoTypeByDevType maps from devType.
        sendChannelId = IotJNI.nativeCreateChannel(isH265);


    }

    /**
     * Keeps remoteUid as the remote uid; the peer id stays null until setPeerId and the call id
     * stays 0 until setCallId, and the 20-second call timer is armed right away.
     */
    CallSession(int devType, ICVSSEngineImpl engine, SessionTimeoutListener listener,
                String localUid, String remoteUid, int width, int height) {
        this.engine = engine;
        this.listener = listener;

        this.localUid = localUid;
        this.remoteUid = remoteUid;
        this.width = width;
        this.height = height;
        this.devType = devType;

        int isH265 = IOTCoreImpl.getVideoTypeByDevType(devType);
        ELog.d(SESSION_TAG,  " Session() isH265: ", isH265);
        sendChannelId = IotJNI.nativeCreateChannel(isH265);
        startTimeoutTask();
    }

    /**
     * Returns false without any native call when the peer id is blank; otherwise it is true only
     * when nativeConnectPeer returns 0.
     */
    public boolean start() {
        ELog.d(SESSION_TAG, "session start. sendChannelId = ", sendChannelId, ", recePeerId = ", peerId);
        if (StringUtils.isBlank(peerId)) {
            ELog.e(SESSION_TAG, "recePeerId is null. start error.");
            return false;
        } else {
            int ret = IotJNI.nativeConnectPeer(sendChannelId, peerId);
            if (ret == 0) {
                ELog.i(SESSION_TAG, "connect peer success.");
                return true;
            } else {
                ELog.w(SESSION_TAG, "connect peer error. ret = " + ret);
                return false;
            }
        }
    }

    public void close() {
        // Timers are cancelled before the peer check, so no timeout is reported for a closed
        // session even when there is nothing to disconnect.
        cancelTimeoutTask();
        cancelDataTimeoutTask();

        if (StringUtils.isBlank(peerId)) {
            ELog.w(SESSION_TAG, "rece peer id is null. not need close session.");
        } else {
            ELog.d(SESSION_TAG, "session close, sendChannelId = ", sendChannelId, ", recePeerId = ", peerId);
            IotJNI.nativeDisConnectPeer(sendChannelId, peerId);
        }
    }

    String getLocalUid() {
        return localUid;
    }

    String getRemoteUid() {
        return remoteUid;
    }

    public void setRemoteUid(String remoteUid) {
        this.remoteUid = remoteUid;
    }

    String getPeerId() {
        return peerId;
    }

    public void setPeerId(String recePeerId) {
        this.peerId = recePeerId;
    }

    int getSendChannelId() {
        return sendChannelId;
    }

    int getCallId() {
        return callId;
    }

    void setCallId(int callId) {
        this.callId = callId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private void startTimeoutTask() {
        if (engine == null) {
            ELog.e(SESSION_TAG, "startTimeoutTask, engine is null");
        } else {
            // The callback reads callId when it fires, so a setCallId made before the 20 seconds
            // pass is the one reported.
            timeoutTask = engine.postDelayed(new NamedTask() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCallTimeout(localUid, remoteUid, callId);
                    } else {
                        ELog.w(SESSION_TAG, "timeout callback is null.");
                    }
                }

                @Override
                public String name() {
                    return "iot timeout task";
                }
            }, TIMEOUT_MS);
        }
    }

    /**
     * Clearing the field after cancelling lets repeated calls, including the one from close(),
     * pass harmlessly.
     */
    synchronized void cancelTimeoutTask() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    private synchronized void startDataTimeoutTask() {
        if (engine == null) {
            ELog.e(SESSION_TAG, "startTimeoutTask, engine is null");
        } else if (dataTask != null) {
            ELog.w(SESSION_TAG, "data task is not null.");
        } else {
            dataTask = engine.postDelayed(new NamedTask() {
                @Override
                public void run() {
                    ELog.d(SESSION_TAG, "data task time out.");
                    if (listener != null) {
                        listener.onDataTimeout(localUid, remoteUid);
                    } else {
                        ELog.w(SESSION_TAG, "timeout callback is null.");
                    }
                }

                @Override
                public String name() {
                    return "iot timeout task";
                }
            }, DATA_TIMEOUT_MS);
        }
    }

    private void cancelDataTimeoutTask() {
        if (dataTask != null) {
            dataTask.cancel();
            dataTask = null;
        }
    }

    /**
     * As long as calls keep arriving, the 5-second timer is pushed back every 22 calls; once they
     * stop, onDataTimeout fires 5 seconds after the last re-arm. Before the first 22 calls no data
     * timer exists.
     */
    synchronized void checkData() {
        if (dataCounter++ > DATA_CHECK_THRESHOLD) {
            ELog.i(SESSION_TAG, "check data.");
            dataCounter = 0;
            cancelDataTimeoutTask();
            startDataTimeoutTask();
        }
    }

    /**
     * Timeout callbacks, invoked on the engine task that fired.
     */
    interface SessionTimeoutListener {

        void onCallTimeout(String localUid, String remoteUid, int callId);

        void onDataTimeout(String localUid, String remoteUid);
    }
}
