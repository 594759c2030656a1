package com.company.NetSDK;

import java.io.Serializable;

/*
 * 取值范围
 */
public class RANGE implements Serializable {
	public float fMin;					// 最小值
	public float fMax;					// 最大值
	public float fDefault;				// 默认值
	public float fStep;					// 步长
	/**
	 * fDefault is only meaningful when abDefault is true, and fStep only when abStep is true.
	 */
	public boolean abDefault;				// 默认值是否有效
	public boolean abStep;					// 步长是否有效
}
