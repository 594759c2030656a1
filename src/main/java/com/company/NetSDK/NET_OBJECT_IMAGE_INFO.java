/*
 * Describes one image of a detected object: its place in that object's image list, a file path
 * field, its offset and length in a shared buffer, and its size.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OBJECT_IMAGE_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public byte[]                 szFilePath = new byte[260];                // 图片存放路径
    /**
     * Position within the object's picture list, which is separate from the byte position held in
     * nOffSet.
     */
    public int                   nIndexInData;								// 该图片相对于对象的图片列表的索引
    public int                   nOffSet;										// 内部缓冲偏移
    public int                   nLength;										// 数据有效长度
    public int                    nWidth;											// 数据有效长度，图片宽度
    public int                    nHeight;										// 数据有效长度，图片高度
}
