/*
 * Plays a device's stored recordings for a time range through FunSDK and finds which parts of a
 * day hold recordings. Every Calendar is turned into the SDK's time value by toTime. startPlay
 * stores the play handle on the shared player attribute, and seekToTime reads it from there, so a
 * seek made before startPlay does nothing.
 */
package com.manager.device.media.playback;

import android.view.ViewGroup;

import com.lib.FunSDK;
import com.manager.device.media.attribute.RecordPlayerAttribute;

import java.util.Calendar;

/**
 * Playback of the records stored on a device: the day's record flags (5102) and play by time.
 */
public class DevRecordManager extends RecordManager {
    public DevRecordManager(ViewGroup viewGroup, RecordPlayerAttribute playerAttr) {
        super(viewGroup, playerAttr);
    }

    @Override
    public int startPlay(Calendar startTime, Calendar endTime) {
        setPlayState(28);
        // The handle is stored before it is returned, so seekToTime and any other code reading
        // playerAttr sees the new playback.
        playerAttr.setPlayHandle(play(toTime(startTime), toTime(endTime)));
        return playerAttr.getPlayHandle();
    }

    protected int play(int start, int end) {
        return FunSDK.MediaNetRecordPlayByTime(userHandle, getDevId(), start, end, getSurfaceView(), 0);
    }

    @Override
    public int searchFile() {
        return searchFileByTime(Calendar.getInstance());
    }

    @Override
    public int searchFileByTime(Calendar day) {
        // Works on clones, so the caller's Calendar is left untouched; 14:35 on some day becomes
        // 00:00:00 that day to 00:00:00 the next, and add rolls over month and year ends.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        return searchFileByTime(start, end);
    }

    @Override
    public int searchFileByTime(Calendar startTime, Calendar endTime) {
        fileSearchActive = true;
        return FunSDK.DevFindFileFlagByTime(userHandle, getDevId(), getChnId(), toTime(startTime), toTime(endTime), 0);
    }

    /** Seeks the playback to seconds after its start. */
    @Override
    public int seekToTime(int time, int flag) {
        if (playerAttr.getPlayHandle() != 0) {
            FunSDK.MediaSeekToTime(playerAttr.getPlayHandle(), time, flag, 0);
        }
        return 0;
    }

    @Override
    protected byte[] fetchSearchData(int msgCode, byte[] bs, int itemSize) {
        return bs;
    }

    static int toTime(Calendar c) {
        // Calendar months start at 0, hence the +1: January reads as 0 and is sent as 1.
        return FunSDK.ToTimeType(new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND)});
    }
}
