/*
 * Holds video input bandwidth as two doubles: the limit and the amount still left.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_VIDEO_INPUT_BANDWIDTH_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
	public double dbBandWidthLimit;
	
	// 剩余可用视频带宽
	public double dbBandWidthLeft;
}
