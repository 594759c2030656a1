package com.lorreno.common.ability;

/**
 * 能力集管理类
 */
public class AbilityManager
{

	/**
	 * 设置网络地址，及能力集
	 * @param configJson
	 */
	public static native void config(String configJson);
}
