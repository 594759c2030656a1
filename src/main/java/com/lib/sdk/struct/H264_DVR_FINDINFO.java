/*
 * Fixed-layout search criteria. Both times start as all-zero SDK_SYSTEM_TIME objects until setTime
 * fills them.
 */
package com.lib.sdk.struct;

/** A file search on a device: channel, file type (0 record, 1 picture) and time range. */
public class H264_DVR_FINDINFO {
    public int st_0_nChannelN;
    public int st_1_nFileType;
    public SDK_SYSTEM_TIME st_2_startTime = new SDK_SYSTEM_TIME();
    public SDK_SYSTEM_TIME st_3_endTime = new SDK_SYSTEM_TIME();
}
