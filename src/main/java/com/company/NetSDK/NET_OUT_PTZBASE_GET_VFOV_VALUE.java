/*
 * Same shape for the vertical field of view: a current value with minimum and maximum bounds, each
 * set to zero on construction.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_PTZBASE_GET_VFOV_VALUE implements Serializable {
	private static final long serialVersionUID = 1L;
	public int nValue;
	public int     nMinValue;
	public int      nMaxValue;
	public NET_OUT_PTZBASE_GET_VFOV_VALUE()
	{
		nValue = 0 ;
		nMinValue = 0 ;
		nMaxValue = 0 ;
	}
};
