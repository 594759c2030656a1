/*
 * Holds a driver physiological-fatigue event as serializable public fields; apart from nAction,
 * its fields have the same names and types as the head-lowering event class.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** 驾驶员生理疲劳事件 */
public class DEV_EVENT_TIREDPHYSIOLOGICAL_INFO implements Serializable {
	private static final long serialVersionUID = 1L;

	public byte[] 				szName = new byte[128]; // 事件名称
	public int 					nChannelID;         // 通道号
	public int 					nEventID;           // 事件ID
	public NET_TIME_EX 			UTC = new NET_TIME_EX(); // 事件发生的时间戳
	public double 					PTS;                    // 事件发生的时间戳(可精确到微秒)
	public NET_GPS_STATUS_INFO 	stuGPSStatus = new NET_GPS_STATUS_INFO(); // GPS状态信息
	public byte[] 				szDriverID = new byte[32];  // 驾驶员编号，字符串
	public byte[] 				szVideoPath = new byte[256]; // 关联录像路径
	/**
	 * Uses 0 for start and 1 for end, unlike the 0 pulse / 1 start / 2 stop scheme of nAction in
	 * the driver-abnormal event, so the values are not interchangeable.
	 */
	public int 					nAction; // 贯标环境下，此字段无效,0: 事件开始，1：事件结束
}
