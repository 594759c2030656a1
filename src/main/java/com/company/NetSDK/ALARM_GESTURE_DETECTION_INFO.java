package com.company.NetSDK;

import java.io.Serializable;

/**
 * 手势检测事件
 */
public class ALARM_GESTURE_DETECTION_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Upper bound is exclusive here, unlike the animal detection event.
	 */
	public int	nChannelID;				// 通道号 [0, NET_MAX_CHANNEL_NUM)
	public int	nAction;				// 事件动作 [0表示脉冲事件, 1表示持续性事件开始, 2表示持续性事件结束]
	public byte[] szName=new byte[128];			// 事件名称
	/**
	 * Valid only for pulse events (action 0); for start or stop read dbPTS instead.
	 */
	public NET_TIME_EX stuUTC = new NET_TIME_EX();				// 事件发生时间，暂时仅 Action==0时有效
	public int	nEventID;				// 事件编号，用于唯一标识事件，保证开始事件和停止事件具有相同的编号。从0开始，歩长为1，循环累加
	public int	nGroupID;				// 事件组号，表示同一时刻发生的事件。从0开始，歩长为1，循环累加
	/**
	 * Adds the milliseconds that stuUTC lacks; combine both for a full timestamp.
	 */
	public int	nUTCMS;					// 事件发生UTC时间的毫秒部分
	public double	dbPTS;				// 事件发生的时间戳
	public byte[] szClass=new byte[16];				// 事件所属的大类, 如 "Class"
	public int	nIndexInGroup;			// 此事件在此组事件中的索引
	/**
	 * nIndexInGroup runs below this count for events sharing one nGroupID.
	 */
	public int	nCountInGroup;			// 此组事件个数
	public NET_GESTURE_INFO stuGestureInfo = new NET_GESTURE_INFO();			// 手势识别信息
	
}
