/*
 * Lists access-mode codes as the int constants 0, 1 and 2, with no instance fields, so only these
 * constant values carry meaning.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 访问模式信息
 *
 */
public class CFG_ACCESS_MODE implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// 现场手动布防
	public static final int ACCESS_MODE_HANDPROTECTED  = 0;    

	// 独立设防
	public static final int ACCESS_MODE_SAFEROOM       = 1;    

	// 其他
	public static final int ACCESS_MODE_OTHER          = 2; 
}
