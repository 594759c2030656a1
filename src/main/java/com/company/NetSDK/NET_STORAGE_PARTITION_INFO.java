package com.company.NetSDK;

import java.io.Serializable;

/**
 * Capacities are doubles in bytes, so sizes above the int range still fit.
 */
public class NET_STORAGE_PARTITION_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
	public int emType;										// 分区类型, 参考 EM_PARTITION_TYPE_INFO
    public byte[] szPath = new byte[128];                   // 设备路径
    /**
     * When true, callers must ignore dTotalBytes and dUsedBytes.
     */
    public boolean bError;                                  // 分区错误，为TRUE时后面的字段无效
    public double dTotalBytes;								// 分区总容量 Byte
    public double dUsedBytes;								// 已使用容量  Byte
	
}
