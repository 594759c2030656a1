/*
 * Holds a people-count limit alarm as public fields with no logic.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 *  人数统计数量报警信息
 */
public class ALARM_HUMAN_NUMBER_STATISTIC_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int	nEventAction;               // 事件动作。0:脉冲，1:开始，2:结束
	public int	nChannelID;                 // 通道号
	public NET_TIME_EX	UTC = new NET_TIME_EX();		        // 事件发生时间
	public int  emUpperLimitType;           // 报警上线类型,参考 EM_UPPER_LIMIT_TYPE
	/**
	 * Which of nNumber, nEnteredNumber and nExitedNumber carries data depends on emUpperLimitType,
	 * so read each one only for the limit type it belongs to.
	 */
	public int	nNumber;                    // 当报警上限类型为进入指定区域即进入指定区域人数越限，离开指定区域人数超限，当前人数越限时有效，表示指定区域的当前人数 
	public int 	nEnteredNumber;             // 当报警上限类型为进入、离开人数越限时有效，表示进入人数
	public int 	nExitedNumber;              // 当报警上限类型为进入、离开人数越限时有效，表示离开人数
	public double	PTS;	                // 事件发生的时间戳
}
