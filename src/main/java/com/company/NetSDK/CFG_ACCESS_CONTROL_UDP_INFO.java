/*
 * Holds the address and port for the access-control extended UDP protocol, with the address kept
 * as a raw 64-byte buffer.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 门禁扩展UDP协议信息
 *
 */
public class CFG_ACCESS_CONTROL_UDP_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public byte[] szAddress = new byte[64];   // IP地址
	public int    nPort;                       // 端口号
}
