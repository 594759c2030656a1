/*
 * Day/night switching capability set: a support flag, two eight-slot arrays of enum codes, and
 * min/max pairs for sensitivity and delay, all zero or false until set.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_VIDEOIN_DAYNIGHT_CAPS implements Serializable {

	private static final long serialVersionUID = 1L;
	public boolean       bSupport;                                           //日夜转换是否支持

	public int         nColorBlackMode;                                    //彩色/黑白模式 0不支持 1支持	
	public int[]           emICRType = new int[8]; //支持的ICR类型  EM_VIDEOIN_DAYNIGHT_MODE
	public int         nICRType;                                           //支持的ICR类型 EM_VIDEOIN_DAYNIGHT_MODE
	public int[]           emColorBlackMode = new int[8]; //支持的彩色/黑白类型 EM_COLOR_BLACK_MODE
	/**
	 * In the sensitivity pair, max is declared before min, while the delay pair below is in the
	 * opposite order, so match each field by name rather than by position.
	 */
	public int           nSensitivityRangeMax;                               //感光度范围
	public int           nSensitivityRangeMin;                               //感光度范围
	public int           nDelayRangeMin;                                     //延迟范围
	public int           nDelayRangeMax;                                     //延迟范围
	
	public NET_OUT_VIDEOIN_DAYNIGHT_CAPS()
	{
		
	};
}
