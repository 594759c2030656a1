/*
 * Same four fields as the clothes, vest and helmet settings, here for pants; booleans start false.
 */
package com.company.NetSDK;

import java.io.Serializable;

//工作裤信息
public class NET_WORK_PANTS implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean bDetectColor;  //检测颜色
	public int emColor;           //着装颜色
    public boolean bWeared;       //是否检测未穿
    public boolean bEnbale;       //使能
}
