/*
 * Serializable pair of a device serial number and play token, the input to addDevices.
 */
package com.lorreno.opensdk.media;

import java.io.Serializable;

public class LCOpenSDK_P2PDeviceInfo implements Serializable {
	/**
	 * 设备序列号
	 */
	public String did;
	/**
	 * 设备playToken
	 */
	public String playToken;

}
