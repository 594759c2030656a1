/*
 * Holds work clothing checks: colour detection, a colour code, a missing-wear check and an enable
 * flag.
 */
package com.company.NetSDK;

import java.io.Serializable;

//工作着装规范信息
public class NET_WORK_CLOTHES implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean bDetectColor;  //检测颜色
	public int emColor;           //着装颜色
    public boolean bWeared;       //是否检测未穿
    public boolean bEnbale;       //使能
}
