/*
 * Locates an image by start offset and byte length within a larger buffer, with its width and
 * height.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class RIDER_FACE_IMAGE_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public int nLength;					    // 文件长度 单位是字节  
	public int nOffSet;					    // 起始偏移地址
	public int nWidth;					    // 宽度
	public int nHeight;					    // 高度
}
