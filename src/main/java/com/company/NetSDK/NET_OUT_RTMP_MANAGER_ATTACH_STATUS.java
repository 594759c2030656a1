/*
 * Result of subscribing to RTMP push status: a session handle and a numeric error code, both ints
 * that are zero by default.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** RTMP推流 -推流状态信息*/
public class NET_OUT_RTMP_MANAGER_ATTACH_STATUS implements Serializable{
	private static final long serialVersionUID = 1L;
	public int nSID;            // 关注的事件句柄,调用设备接口返回
	public int emErrCode;       //  参见 enum: [EM_RTMP_MANAGER_ERR_CODE]
    public NET_OUT_RTMP_MANAGER_ATTACH_STATUS() {
        
    }
}
