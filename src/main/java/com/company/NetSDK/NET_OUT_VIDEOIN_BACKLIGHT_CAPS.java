/*
 * Backlight capability set: a support flag, several fixed eight-slot int arrays of enum codes, and
 * plain int settings. The arrays are allocated up front while every int starts at zero.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_VIDEOIN_BACKLIGHT_CAPS implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean       bSupport;                                              // 是否支持背光

    /**
     * Says how many leading entries of emBackMode are meaningful; nothing here keeps it at or
     * below the array length of 8.
     */
    public int           nBackModeCount;                                        // 背光模式数目
    public int[]           emBackMode = new int[8];        // 背光模式，数组内容为: EM_BACKLIGHT_MODE
    public int           nBackLightModeCount;                                    // 背光补偿信息
    public int[]           emBackLightMode = new int[8];   // 背光补偿

    public int           nWideDynamicRange;                                    // 宽动态范围调整,范围[0,100]
    public int[]           emIntensityMode = new int[8];   // 强度模式  EM_INTENSITY_MODE
    public int           nSSAIntensity;                                        // SSA强度调整，范围以最新能力集为准，防止越界操作
    public int[]           emGlareInhibition = new int[8]; // 强光抑制调整
    public int           nGlareInhibition;                                    // 强光抑制调整
    
    public NET_OUT_VIDEOIN_BACKLIGHT_CAPS() {
    }
}
