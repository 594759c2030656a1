/*
 * Holds a power-off countdown notice: action, seconds left and event time, plus a reserved channel
 * field.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * DH_ALARM_TIME_TO_POWEROFF
 *
 */
public class ALARM_TIME_TO_POWEROFF_INFO implements Serializable {
   private static final long serialVersionUID = 1L;
   
	public int		nChannelID;					// 预留字段，可填任意值
	public int		nAction;					// 事件动作：0:脉冲，1:开始，2:停止。 
	public int		nCountdown;					// 倒计时时间，单位为秒。
	public NET_TIME_EX UTC = new NET_TIME_EX();	// 事件发生时间，与取时间戳时存在一定的误差，仅供参考。 
}
