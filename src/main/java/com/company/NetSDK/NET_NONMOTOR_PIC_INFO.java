/*
 * Describes one non-motor-vehicle picture through a fixed 260-byte file path field, an offset and
 * valid length into a shared buffer, and its width and height.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_NONMOTOR_PIC_INFO implements Serializable{
    private static final long serialVersionUID = 1L;
    public byte[]                szFilePath = new byte[260];                // 图片存放路径
    public int                   uOffset;										// 内部缓冲偏移
    public int                   uLength;										// 数据有效长度
    public int                    uWidth;											// 数据有效长度，图片宽度
    public int                    uHeight;										// 数据有效长度，图片高度
}
