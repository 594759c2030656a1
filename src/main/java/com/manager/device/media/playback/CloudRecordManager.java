/*
 * Changes only how DevRecordManager starts a playback: play passes the start and end times to
 * FunSDK's cloud record player, which draws on this manager's surface, and returns the SDK's
 * result.
 */
package com.manager.device.media.playback;

import android.view.ViewGroup;

import com.lib.FunSDK;
import com.manager.device.media.attribute.RecordPlayerAttribute;

/**
 * Playback of a device's records kept in the cloud.
 */
public class CloudRecordManager extends DevRecordManager {
    public CloudRecordManager(ViewGroup viewGroup, RecordPlayerAttribute playerAttr) {
        super(viewGroup, playerAttr);
    }

    @Override
    protected int play(int start, int end) {
        return FunSDK.MediaCloudRecordPlayByTime(userHandle, getDevId(), start, end, getSurfaceView(), 0);
    }
}
