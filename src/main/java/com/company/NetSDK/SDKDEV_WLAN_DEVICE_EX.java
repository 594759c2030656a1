package com.company.NetSDK;

import java.io.Serializable;

/**
 * wifi 设置.
 */
public class SDKDEV_WLAN_DEVICE_EX implements Serializable {
    private static final long serialVersionUID = 1L;
    public byte[] szMacAddr = new byte[18]; // MAC地址
    public byte[] szSSID = new byte[36]; 				// 服务集合标识
    /**
     * The value 1 means connected and 0 means not connected; szMacAddr holds up to 18 bytes.
     */
    public byte byApConnected;				// 是否已经连到接入点（1：已经连接  0:未连接）
    public byte byWifiType;					// wifi类型:ADHOC, INFRASTRUCTURE
    public byte byLinkMode;					// wifi 连接模式:AUTO, 11b, 11bg, 11bgn, 11a, 11anj
    public byte byEncrAlgr;					// 加密算法:NONE, WEP, TKIP, CCMP, AUTO
    /**
     * The value is a signed Java byte, but the range 0 to 100 still fits.
     */
    public byte byLinkQuality;				// 信号质量0~100
    public byte byAuthMode;					// 鉴权方式 NONE, WEP, WPA, WPA_PSK, WPA2_PSK, WPA_WPA2_PSK
    public int nRSSIQuality;				// 信号强度
    public int unApMaxBitRate;				// 最大连接速率kbps
}
