/*
 * Holds one parking event as public fields: action, channel, time, occurrence and event numbers,
 * timestamp, severity and the preset point involved. It has the same field set as
 * ALARM_TAKENAWAY_DETECTION_INFO.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 停车事件信息(DEV_EVENT_LEFT_INFO)
 *
 */
public class ALARM_EVENT_LEFT_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public int nEventAction;                          // 事件动作。0:脉冲，1:开始，2:结束
    public int nChannelID;                            // 通道号
    public NET_TIME_EX UTC = new NET_TIME_EX();       // 事件发生时间
    public int nOccurrenceCount;                      // 对应相同动作的上一个事件的序号，顺序累加，循环使用
    public int nEventID;                              // 事件编号，用于唯一标识事件，保证开始事件和停止事件具有相同的编号。从0开始，歩长为1，循环累加。
    public double PTS;                                // 事件发生的时间戳
    public int nLevel;                                // 严重程度

    /**
     * 规则中规定的预置点编号 0-道路。
     * 1-格栅。
     * 2-收费站。
     * -1-无效
     */
    public short nPreserID;
    /**
     * Raw 64-byte buffer allocated per instance; the name is not decoded here.
     */
    public byte[] szPresetName = new byte[64];  // 预置点名称
}
