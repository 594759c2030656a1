/*
 * Same four fields as the clothes, helmet and pants settings, here for the vest; booleans start
 * false.
 */
package com.company.NetSDK;

import java.io.Serializable;

//工作背心信息
public class NET_WORK_VEST implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean bDetectColor;   //检测颜色
	public int emColor;            //着装颜色
    public boolean bWeared;        //是否检测未穿
    public boolean bEnbale;        //使能
}
