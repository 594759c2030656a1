/*
 * Holds light and PIR settings; szResolution is a 16-byte text buffer, and nWhiteLight takes 1 to
 * 100, so its default 0 lies outside that range.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 防暴球机灯光配置
 */
public class NET_WORK_PARAM implements Serializable {
    private static final long serialVersionUID = 1L;
	public byte[] szResolution = new byte[16];               // 分辨率例如:"1080P","720P","D1"
	public int nPirPeriod;                    // PIR探测周期
	public int nPirRecordTime;                // PIR录像时间
	public int nWhiteLight;                   // 1~100,PIR联动白灯亮度
}
