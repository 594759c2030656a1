/*
 * Pairs a peripheral type code with its version text, which is kept in a fixed 32-byte buffer.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_PERIPHERAL_VERSIONS implements Serializable{
	private static final long serialVersionUID = 1L;
	public int       emPeripheralType;                         // 外设类型, 具体内容见枚举值 EM_PERIPHERAL_TYPE
    public byte[]      szVersion = new byte[32];                   // 版本字符串
    
    public NET_PERIPHERAL_VERSIONS()
    {
    }
}
