/*
 * Result of a mobile push for a recorded access file: time, channel and file number, several
 * fixed-size text buffers, the push provider code and the push outcome code.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_RECORD_ACCESS_MOBILE_PUSH_RESULT_INFO implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Counts seconds in a signed int, so subtracting two values gives the gap between them; for
	 * example, 160 minus 100 gives 60 seconds.
	 */
	public int                            nCreateTime;                             // 宠物进出文件所属时间戳,单位秒
    public int                            nChannel;                                // 通道号 
    public int                            nRecNo;                                  // 文件号
    public byte[]                           szEventName = new byte[30];    // 事件名称
    public byte[]                           szAppRegisterID = new byte[256]; // 注册ID
    public int                            emPushToServerType;                      // 推送服务商可取值 0-Unknown,1-General(gearbest),2-Igexin(Getui),3-MiPush(小米),4-HwPush(华为),5-Apple(苹果),6-General_New,7-8-Alibaba
    public byte[]                           szDevName = new byte[64];      // 用于提示用户的设备名称
    public byte[]                           szAppID = new byte[256];       // 向APP推送通知时的ID
    public int                            emPushResult;                            // 推送结果，可取值 0-Unknown,1-Succ,2-Fail
    
    public NET_RECORD_ACCESS_MOBILE_PUSH_RESULT_INFO()
    {
    }
    
};
