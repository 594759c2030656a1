package com.company.NetSDK;

import java.io.Serializable;

/**
 * 登录协议错误信息
 *
 */
public class ALARM_LOGIN_FAILIUR_INFO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public byte[] szName=new byte[128];        // 事件名称
	public byte[] szType=new byte[128];        // 类型
	public int		nError;         // 错误码
	/**
	 * Unlike other events, these action values do not follow the pulse, start, stop scheme.
	 */
	public int		nAction;        // 事件动作, 0:协议发生错误, 1:协议发生错误上送参考对象的客户端名字结束
   public int   nSequence;     //序列	
   /**
    * Address is text in a 128-byte buffer; trim at the first zero byte before use.
    */
   public byte[] szAddr=new byte[128];        // IP地址
}
