/*
 * Records whether a captured vehicle is on a blacklist, plus that entry's validity window and an
 * int control type.
 */
package com.company.NetSDK;

import java.io.Serializable;

/*
 * 抓拍到的车是否在指定的黑名单上
 */
public class NET_TRAFFICCAR_BLACK_LIST implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean      bIsBlackCar;            // 指定的车是否在黑名单内
    public boolean      bEnable;                // 以下数据是否有效
    public NET_TIME     stuBeginTime;           // 生效时间
    public NET_TIME     stuCancelTime;          // 注销时间
    public int          emControlType;          // 管制类型,参见EM_CONTROL_TYPE
	
	/**
	 * Allocates both time objects up front so their fields can be written without a null check;
	 * bEnable still decides whether they carry meaning.
	 */
	public NET_TRAFFICCAR_BLACK_LIST()
	{
		stuBeginTime = new NET_TIME();
		stuCancelTime = new NET_TIME();
	}
}
