/*
 * Holds a water ruler reading; the ruler number is a 128-char buffer and the colour an enum
 * reference left null until assigned.
 */
package com.company.NetSDK;

import java.io.Serializable;

//水尺
public class NET_WATER_RULER implements Serializable {
    private static final long serialVersionUID = 1L;
    //水尺编号
    public char[] szRulerNum = new char[128];
	//水尺刻度颜色
    public NET_EM_WATER_RULER_COLOR emRulerColor;
    //当前水尺水位
    public float fWaterLevel;
}
