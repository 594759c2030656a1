/*
 * Holds a travel-code colour and up to 16 passed regions of 128 bytes each, with nCityCount giving
 * how many are filled.
 */
package com.company.NetSDK;

import java.io.Serializable;

//出行信息
public class NET_TRAVEL_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public int emTravelCodeColor;   //行程码颜色(0-Unknown, 1-Green, 2-Yellow)
	public byte[][] szPassingCity = new byte[16][128];       //经过行政区划
	public int nCityCount;              // 行政区域个数
}
