/*
 * Holds one file search (channel, start time, end time) and turns it into the H264_DVR_FINDINFO
 * struct that the device search takes. The record and picture forms share one builder and differ
 * only in the file type they pass, 0 or 1.
 */
package com.manager.db;

import com.lib.sdk.struct.H264_DVR_FINDINFO;

import java.util.Calendar;

/** A search for a device's files: channel and time range. */
public class SearchFileInfo {
    private int chnId;
    private Calendar startTime;
    private Calendar endTime;

    public int getChnId() {
        return chnId;
    }

    public void setChnId(int chnId) {
        this.chnId = chnId;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    /** The search as the device takes it, for record files. */
    public H264_DVR_FINDINFO getRecordFileInfo() {
        return findInfo(0);
    }

    /** The search as the device takes it, for pictures. */
    public H264_DVR_FINDINFO getPictureFileInfo() {
        return findInfo(1);
    }

    /**
     * Each call builds a new struct from the fields as they are at that moment. The struct's time
     * fields are filled from startTime and endTime, so both must be set before either getter is
     * called.
     */
    private H264_DVR_FINDINFO findInfo(int fileType) {
        H264_DVR_FINDINFO info = new H264_DVR_FINDINFO();
        info.st_0_nChannelN = chnId;
        info.st_1_nFileType = fileType;
        info.st_2_startTime.setTime(startTime);
        info.st_3_endTime.setTime(endTime);
        return info;
    }
}
