/*
 * Playback push parameters: a zero-based channel, a 260-byte file path, start and end times as
 * 20-byte text buffers, and a stream type mask.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** 录像回放推流参数信息*/
public class NET_RTMP_MANAGER_RECORD_STREAM implements Serializable{
	private static final long serialVersionUID = 1L;
    public int                                                     nChannel;                                               /// 视频通道0开始
    
    public byte[]                                                     szFilePath = new byte[260];                    // 录像文件路径
    /**
     * These times are raw byte text rather than NET_TIME objects, unlike the time fields in
     * NET_SMD_DATA_INFO.
     */
    public byte[]                                                     szStartTime = new byte[20];                   // 开始时间
    public byte[]                                                     szEndTime = new byte[20];                     //  结束时间
    public int                                                     emStreamType;                                           /// 码流类型, EM_RTMP_STREAM_TYPE对应的掩码
    
    public NET_RTMP_MANAGER_RECORD_STREAM()
    {
    };
}
