/*
 * WLAN capability holder: up to eight Wi-Fi capability codes, how many of them are filled, and a
 * flag for ignoring the named network card when connecting.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** WLAN能力集 */
public class NET_OUT_WLAN_CAPS_INFO implements Serializable{
	private static final long serialVersionUID = 1L;
	public int[]                                             emWifiCaps = new int[8];                                      // 获取wifi的能力,类型的 EM_WIFI_CAPS
    public int                                               nRetWifiCapsNum;                                              // emWifiCaps个数
    public boolean                                           bIgnoreNetCardToConn;                                         // 是否忽略指定网卡去连接WIFI
    
    public NET_OUT_WLAN_CAPS_INFO()
    {
    }
}
