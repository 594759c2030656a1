/*
 * Two boolean capability flags for remote collection, one for logs and one for packet-capture
 * files; a fresh object reads false for both, so it cannot tell unsupported from not yet filled.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** 设备远程采集能力集*/
public class NET_OUT_REMOTE_COLLECT_DEVINFO_CAPS  implements Serializable{
	private static final long serialVersionUID = 1L;
    public     boolean                                                            bSupportRemoteCollectLog;            // 是否支持远程采集日志能力
    public     boolean                                                            bSupportRemoteCollectSniffer;        // 是否支持远程采集网络抓包文件能力
    
    public NET_OUT_REMOTE_COLLECT_DEVINFO_CAPS()
    {};
}
