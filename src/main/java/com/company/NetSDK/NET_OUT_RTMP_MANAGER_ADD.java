/*
 * Result of adding an RTMP push channel: the new channel id and a numeric error code, both plain
 * ints that start at zero.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_RTMP_MANAGER_ADD implements Serializable{
	private static final long serialVersionUID = 1L;
	public NET_OUT_RTMP_MANAGER_ADD() {
    };
    
    public int                                                     nPushId;            // 添加的推流通道Id
    public int                                                     emErrCode;          // 失败错误码，参见 enum: [EM_RTMP_MANAGER_ERR_CODE]
}
