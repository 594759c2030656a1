/*
 * Holds one QR-code detection event: channel, code bytes in a 256-byte buffer, event time,
 * timestamp and event number.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 *  二维码检测信息
 */
public class ALARM_QR_CODE_CHECK_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int nChannelID;
	public byte[] szQRCode = new byte [256]; //二维码，无码不产生检测
	public NET_TIME_EX UTC = new NET_TIME_EX(); // 事件发生时间
	public double dbPTS;    // 事件发生的时间戳
	public int nEventID;    // 事件编号，用于唯一标识事件
}
