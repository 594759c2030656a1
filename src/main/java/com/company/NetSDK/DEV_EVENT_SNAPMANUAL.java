/*
 * Carries the result of a manual snapshot event as public, serializable fields: channel and event
 * identifiers, timestamps, snap-mode mask and file details, with nested objects created at
 * declaration so none start null.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** 手动抓图结果事件 */
public class DEV_EVENT_SNAPMANUAL implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public byte[] 			szName = new byte[128];   // 事件名称
	public int 				nChannelID;               // 通道号
	public int 				nEventID;                 // 事件ID
	public byte 			byImageIndex;             // 详细图片信息描述对应的图片ID,该事件传送必须要有图片
	public NET_TIME_EX 		UTC = new NET_TIME_EX();  // 事件发生的时间戳
	public double 			PTS;                      // 事件发生的时间戳(可精确到微秒)
	public int 				dwSnapFlagMask;           // 在图片中对应的标志，与CFG_SNAP_MODE中的dwSnapModes 一一对应，用来识别不同的抓拍模式
	public SDK_EVENT_FILE_INFO stuFileInfo = new SDK_EVENT_FILE_INFO();      // 文件信息

}
