/*
 * Extended remote device fields: two flags decide whether the larger password buffer and the
 * longer address buffer are used. Both buffers are allocated at their fixed sizes along with the
 * object.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_REMOTE_DEVICE_EX implements Serializable {
	private static final long serialVersionUID = 1L;
    public    boolean                                                          bUsePwdEx2;              // 是否启用字段szPwdEx2, FALSE表示启用szPwd字段
    public    boolean                                                          bUseIpEx;                // 是否启用字段szIpEx, FALSE表示启用szIp字段
    public    byte[]                                                           szPwdEx2 = new byte[128];     //新增密码字段,与szPwd字段最大长度不一样
    // NET_CONNECT_TYPE 为  EM_CONNECT_TYPE_NVR_EX 时启用该字段，以支持更多的IP输入
    public    byte[]                                                           szIpEx = new byte[64];			//设备IP地址或主机名字
    
    public NET_REMOTE_DEVICE_EX() {
    }
}
