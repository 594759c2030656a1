/*
 * Holds a storage-format alarm's result, time, action, path and device name.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 存储格式化报警信息
 *
 */
public class ALARM_STORAGEFORMAT_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int    nResult;  // 格式化结果
	public NET_TIME_EX UTC;
	public int nAction;    // 事件动作，0:脉冲，1:开始，2:停止
	public byte[] szPath=new byte[256]; 
	public byte[] szDeviceName=new byte[64]; 
	
	/**
	 * Creates UTC here rather than at its declaration; either way a new instance starts with it
	 * non-null.
	 */
	public ALARM_STORAGEFORMAT_INFO(){
		UTC = new NET_TIME_EX();
	}
}
