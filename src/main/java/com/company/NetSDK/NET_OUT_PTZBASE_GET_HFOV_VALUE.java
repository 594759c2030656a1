/*
 * Serializable holder for a horizontal field-of-view reading with its allowed minimum and maximum;
 * the constructor sets all three to zero.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_PTZBASE_GET_HFOV_VALUE implements Serializable {
	private static final long serialVersionUID = 1L;
	public int nValue;
	public int     nMinValue;
	public int      nMaxValue;
	public NET_OUT_PTZBASE_GET_HFOV_VALUE()
	{
		nValue = 0 ;
		nMinValue = 0 ;
		nMaxValue = 0 ;
	}
};
