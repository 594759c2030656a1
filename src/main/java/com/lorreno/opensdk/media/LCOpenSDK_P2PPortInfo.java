/*
 * Serializable values copied into getP2PPort's JSON; the Type field is not read there, and 1 is
 * always sent.
 */
package com.lorreno.opensdk.media;

import java.io.Serializable;

/**
 * @Description 用户获取P2P端口信息
 */
public class LCOpenSDK_P2PPortInfo implements Serializable {
	public String Sn;
	public int Type = 1;
	public int Port;
	public String User;
	public String Pwd;
	public String Pid;
}
