/*
 * Carries two per-channel capability flags, both false on a new instance because Java defaults
 * boolean fields to false.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * IPC能力
 */
public class NET_SUPPORT_CHANNEL_SUBSCRIBE_EVENT implements Serializable {
    private static final long serialVersionUID = 1L;
	public boolean bIsSupportProfileAlarmTransmit;  					// 是否支持定制报警上传功能
	public boolean bIsSupportCallNoAnswered; 							// 是否支持呼叫无人应答事件
}
