/*
 * Fixed-layout file record: the name is a 108-byte buffer and both times are SDK_SYSTEM_TIME
 * values.
 */
package com.lib.sdk.struct;

/** A record file of a device: channel, size, name and time range. */
public class H264_DVR_FILE_DATA {
    public int st_0_ch;
    public int st_1_size;
    public byte[] st_2_sFileName = new byte[108];
    public SDK_SYSTEM_TIME st_3_beginTime = new SDK_SYSTEM_TIME();
    public SDK_SYSTEM_TIME st_4_endTime = new SDK_SYSTEM_TIME();
}
