/*
 * Holds whether an RTC exists plus up to ten MCU version strings, each in a fixed 32-byte row,
 * with nRetMCUNum saying how many rows count.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_SYSTEM_INFO implements Serializable{
	private static final long serialVersionUID = 1L;
	public boolean                        bHasRTC;               // 设备是否有RTC经过能力集判断
    public int                          nRetMCUNum;            // 获取的主控软件版本数，每个DSP表示一块软件
    public byte[][]                       szMCUVersion = new byte[10][32];    // MCU软件版本，一个获取多个软件版本，格式：4字节主版本号*100 + 2字节次版本号*100+2字节BUILID 版本号*100  
    
    public NET_OUT_SYSTEM_INFO()
    {
    }
}
