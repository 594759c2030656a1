/*
 * Holds brightness states for infrared, white and laser lights in three-slot arrays and for AI
 * mixed lights in an eight-slot array, each array followed by an int the class neither sets nor
 * checks.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_MODES_COMPLEX_LIGHT implements Serializable {
    private static final long serialVersionUID = 1L;
      ///< 红外灯工作状态(亮度值)
    public int[]                 anInfraredLight = new int[3];
    public int                    nInfraredLightLen;
    ///< 白光灯工作状态(亮度值)
    public int[]                 anWhiteLight = new int[3];
    public int                    nWhiteLightLen;
    ///< 激光灯工作状态(亮度值)
    public int[]                 anLaserLight = new int[3];
    public int                    nLaserLightLen;
    ///< AI混合灯工作状态(亮度值)
    public int[]                 emAIMixLight = new int[8]; //EM_AI_MIX_LIGHT_TYPE
    public int                    nAIMixLight;
}
