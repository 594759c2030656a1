/*
 * Locates a plate image inside a shared buffer, with width and height giving its size; for
 * example, an offset of 1024 and a length of 500 cover bytes 1024 through 1523.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_NONMOTOR_PLATE_IMAGE implements Serializable {
    private static final long serialVersionUID = 1L;
    public int                                          nOffset;										    // 内部缓冲偏移
    public int                                          nLength;										   // 数据有效长度
    public int                                           nWidth;										    // 车牌图片宽度
    public int                                           nHeight;										  // 车牌图片高度
}
