/*
 * Record-playback operations on top of MediaManagerInterface: record search by time, finding the
 * nearest recorded slot, playing and seeking by time, speed control and stopping searches.
 */
package com.manager.device.media.playback;

import com.manager.device.media.MediaManagerInterface;

import java.util.Calendar;

public interface RecordManagerInterface extends MediaManagerInterface {
    int dealWithRecordEffectiveByMinute(int minute);

    int searchFile();

    int searchFileByTime(Calendar time);

    int searchFileByTime(Calendar startTime, Calendar endTime);

    int seekToTime(int time, int flag);

    int setPlaySpeed(int playSpeed);

    int startPlay(Calendar startTime, Calendar endTime);

    void stopDevSearchPic();

    void stopSearchFile();
}
