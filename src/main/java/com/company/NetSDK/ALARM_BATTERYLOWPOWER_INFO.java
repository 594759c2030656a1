/*
 * Holds a device low-battery alarm as public fields with no logic: channel, action, remaining
 * charge and event time.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 设备电池低电量报警信息(DH_ALARM_BATTERYLOWPOWER )
 *
 */
public class ALARM_BATTERYLOWPOWER_INFO implements Serializable {
    /**
     * Java serialization compares this value when reading a stream back.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 通道号
     */
    public int nChannelID;
    
    /**
     * 事件动作。0:脉冲, 1:开始, 2:停止
     */
    public int nAction;

    /**
     * 电池剩余电量范围。[0, 100]
     */
    public int nBatteryLeft;

    /**
     * 事件发生的时间戳
     */
    public NET_TIME stTime = new NET_TIME();
}
