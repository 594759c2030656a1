/*
 * Holds a platform access configuration: server address and credentials, keep-alive timing,
 * platform-specific image server settings and one entry per channel. The constructor sizes the
 * channel array from its argument and writes the same number into nChannelCount, so both agree
 * from the start.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 公安一所接入
 */
public class NET_VSP_GAVI_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean bEnable;                             // 是否启用
    public byte[] szAddress = new byte[128];            // 主机地址    
    public int nPort;                                   // 端口
    public byte[] szUserId = new byte[64];              // 用户名
    public byte[] szPassword = new byte[64];            // 密码  
    public int nRegisterInterval;                       // 注册保活间隔，单位秒
    public byte[] szDeviceID = new byte[24];            // 本例（国标的本例）ID
    public int nMaxTimeoutTimes;                        // 最大超时次数
    public int nKeepAliveTime;                          // 保活时间间隔，单位秒
    public int nChannelCount;                           // 用来接入的通道数
    public int emPlatform;                              // 平台类型
    public NET_HKIMAGESERVER_INFO pHKImageServerInfo;   // 海康平台配置项
    public boolean bIsOnLine;                          // 是否在线 
    public int nChannelCountRet;                        // 实际接入通道数
    public NET_VSP_GAVI_CHANNEL_INFO[] pstuChannelInfo; // 通道配置
    
    /**
     * Fills every slot with a fresh object so no entry is null; an argument of 0 gives an empty
     * array, and a negative one throws NegativeArraySizeException when the array is created.
     */
    public NET_VSP_GAVI_INFO(int nChannelNum){
        this.nChannelCount = nChannelNum;
        this.pHKImageServerInfo = new NET_HKIMAGESERVER_INFO();
        pstuChannelInfo = new NET_VSP_GAVI_CHANNEL_INFO[nChannelNum];
        for (int i = 0; i < nChannelNum; ++i) {
        	pstuChannelInfo[i] = new NET_VSP_GAVI_CHANNEL_INFO();
        }
    }
}
