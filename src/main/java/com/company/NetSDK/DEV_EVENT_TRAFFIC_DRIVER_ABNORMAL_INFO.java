/*
 * Holds a traffic driver-abnormal event as serializable public fields: channel, action flag, GPS
 * status, time and a 256-byte video path.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** 交通驾驶员异常 */
public class DEV_EVENT_TRAFFIC_DRIVER_ABNORMAL_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int 							nChannelID;                     // 通道号
	public int 							nAction;                        // 标识，0：脉冲；1：开始；2：停止
	public NET_GPS_STATUS_INFO 			stuGPSStatusInfo = new NET_GPS_STATUS_INFO(); //  GPS状态信息
	public NET_TIME_EX 					UTC = new NET_TIME_EX();        //  事件产生的时间
	public byte[] 						szVideoPath = new byte[256];    //  关联录像路径
}
