/*
 * Holds a status-sync notice for one smart function on one channel: action, time, event name,
 * function code and on/off state.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 智能功能特殊状态同步通知信息(DH_ALARM_LEFUNCTION_STATUS_SYNC)
 *
 */
public class ALARM_LEFUNCTION_STATUS_SYNC_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public int nAction;                         // 事件动作。0:脉冲，1:开始，2:结束
    public NET_TIME_EX stuUTC = new NET_TIME_EX(); // 事件发生的时间戳
    public byte[] szName = new byte[128];       // 事件名称
    /**
     * Kept as a plain int, so no range check happens here and any value is stored as given.
     */
    public int emFunction;                      // 事件状态的智能功能 参考 EM_SMART_IP_STATUS
    public int nChannel;                        // 事件状态的通道号
    public boolean bStatus;                     // 事件状态 false：关闭状态 true：开启状态
}
