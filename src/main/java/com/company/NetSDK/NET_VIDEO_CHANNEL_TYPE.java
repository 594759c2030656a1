/*
 * Defines int codes for a video channel type as static constants: 0 means all channels, 1 input
 * channels and 2 output channels.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 通道类型
 */
public class NET_VIDEO_CHANNEL_TYPE implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int NET_VIDEO_CHANNEL_TYPE_ALL = 0;                 // 全部通道
    public static final int NET_VIDEO_CHANNEL_TYPE_INPUT = 1;               // 输入通道
    public static final int NET_VIDEO_CHANNEL_TYPE_OUTPUT = 2;              // 输出通道
}
