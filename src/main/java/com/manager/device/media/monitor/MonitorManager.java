/*
 * Builds on MediaManager for one PlayerAttribute. startMonitor stores the play handle from
 * MediaRealPlay in playerAttr. Talk goes through a TalkManager created on first use for the same
 * device and channel. It takes the talk listener set at that moment, so setTalkListener must come
 * first. destroyTalk stops the talk and drops the manager, so the next talk builds a new one.
 */
package com.manager.device.media.monitor;

import android.content.Context;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.manager.device.media.MediaManager;
import com.manager.device.media.TalkManager;
import com.manager.device.media.attribute.PlayerAttribute;

/**
 * Live view of a device channel, with talk to the device.
 */
public class MonitorManager extends MediaManager<PlayerAttribute, MediaManager.OnMediaManagerListener> {
    private TalkManager talkManager;
    private TalkManager.OnTalkListener talkListener;

    public MonitorManager(ViewGroup playView, PlayerAttribute playerAttr) {
        super(playView, playerAttr);
    }

    /**
     * Opens the live stream of the device channel in the stream type set; the play states follow
     * from the stream's messages (2 buffering, 0 playing; a failure reaches onFailed).
     */
    public void startMonitor() {
        setPlayState(28);
        playerAttr.setPlayHandle(FunSDK.MediaRealPlay(userHandle, getDevId(), getChnId(), getStreamType(),
                getSurfaceView(), 0));
    }

    public void setTalkListener(TalkManager.OnTalkListener listener) {
        talkListener = listener;
    }

    public TalkManager getTalkManager() {
        if (talkManager == null) {
            // A listener set after this point does not reach the TalkManager that already exists.
            talkManager = new TalkManager(getDevId(), getChnId(), talkListener);
        }
        return talkManager;
    }

    public void startTalkByDoubleDirection(Context context, boolean doubleDirection) {
        getTalkManager().startTalk(doubleDirection);
    }

    public void destroyTalk() {
        if (talkManager != null) {
            talkManager.stopTalk();
            talkManager = null;
        }
    }
}
