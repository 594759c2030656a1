/*
 * Live stream push parameters: a zero-based channel and a stream type held as a mask, so several
 * type bits can be set in one int.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** 实时预览推流参数信息*/
public class NET_RTMP_MANAGER_LIVE_STREAM implements Serializable {
	private static final long serialVersionUID = 1L;
    public int                                                     nChannel;                                               /// 视频通道0开始
    public int                                                     emStreamType;                                           /// 码流类型 EM_RTM_STREAM_TYPE对应的掩码
    
    public NET_RTMP_MANAGER_LIVE_STREAM()
    {
    };
}
