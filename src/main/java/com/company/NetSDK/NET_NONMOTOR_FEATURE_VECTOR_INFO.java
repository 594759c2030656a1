/*
 * Locates a non-motor-vehicle feature vector inside a shared buffer by offset and valid length,
 * and flags whether that data is encrypted.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_NONMOTOR_FEATURE_VECTOR_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public int                                           nOffset;										    // 内部缓冲偏移
    public int                                           nLength;										   // 数据有效长度
    public  boolean                                      bFeatureEnc;											// 特征数据是否加密
}
