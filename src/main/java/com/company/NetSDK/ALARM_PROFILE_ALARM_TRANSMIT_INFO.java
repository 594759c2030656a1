package com.company.NetSDK;

import java.io.Serializable;

/**
 * profile
 *
 */
public class ALARM_PROFILE_ALARM_TRANSMIT_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int		nChannelID;	    //通道号
	public int		nAction;		//事件动作,0脉冲 1开始 2结束
	public NET_TIME stuTime = new NET_TIME();		//事件时间
	public int		emAlarmType;	//报警类型
	public byte[] szUserID=new byte[128];		//报警用户
	/**
	 * Near or remote trigger kind kept as a plain int code.
	 */
	public int	    emSenseMethod;	//近远程触发方式
	/**
	 * An EM_DEV_SRC_LOG_TYPE value kept as an int.
	 */
	public int      emDevSrcType;   // 参考:EM_DEV_SRC_LOG_TYPE
}
