/*
 * Result of starting a smart-record search: an int token and the number of matching events, both
 * zero until assigned.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** 开始查询事件信息*/
public class NET_OUT_START_FIND_SMD_DATA implements Serializable{
	private static final long serialVersionUID = 1L;
	public NET_OUT_START_FIND_SMD_DATA() {
        
    };
    
    public     int                                     nToken;             // 查询token值
    public     int                                     nCount;             // 返回查询到的事件条数
}
