/*
 * Holds a driver head-lowering fatigue event as serializable public fields, pairing channel, event
 * ID and timestamps with GPS status, a driver ID and a linked video path.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** 驾驶员疲劳低头事件 */
public class DEV_EVENT_TIREDLOWERHEAD_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int 					nChannelID;                                // 通道号
	public byte[] 				szName = new byte[128];                    // 事件名称
	public int 					nEventID;                                  // 事件ID
	public NET_TIME_EX 			UTC = new NET_TIME_EX();                   // 事件发生的时间戳
	public double 				PTS;                                       // 事件发生的时间戳(可精确到微秒)
	public NET_GPS_STATUS_INFO 	stuGPSStatus = new NET_GPS_STATUS_INFO();  // GPS状态信息
	/**
	 * This 32-byte buffer and the 256-byte one below hold text as raw bytes with no stored length.
	 */
	public byte[] 				szDriverID = new byte[32];                 // 驾驶员编号，字符串
	public byte[] 				szVideoPath = new byte[256];               // 关联录像路径
}
