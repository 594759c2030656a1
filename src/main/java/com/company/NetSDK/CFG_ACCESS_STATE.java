/*
 * Lists access-state codes as the int constants 0 through 4, with no instance fields. Because the
 * values are consecutive, any stored state outside 0 to 4 matches none of them.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 访问状态信息
 *
 */
public class CFG_ACCESS_STATE implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// 常规
	public static final int ACCESS_STATE_NORMAL        = 0;
	
	// 常闭
	public static final int ACCESS_STATE_CLOSEALWAYS   = 1; 
	
	// 常开
	public static final int ACCESS_STATE_OPENALWAYS    = 2;
	
	// 禁门
	public static final int ACCESS_STATE_NOPERSONNC    = 3;
	
	// 开门
	public static final int ACCESS_STATE_NOPERSONNO    = 4;
}
