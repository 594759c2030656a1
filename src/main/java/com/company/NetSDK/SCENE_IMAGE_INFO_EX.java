/*
 * Extends the scene image fields with a 260-byte file path, which takes precedence over offset and
 * length when filled.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class SCENE_IMAGE_INFO_EX implements Serializable {
    private static final long serialVersionUID = 1L;
    public int nLength;					    // 单张图片长度 单位是字节
	public int	nOffSet;					// 场景图起始偏移位置
	public int	nWidth;						// 图片宽度
	public int	nHeight;					// 图片高度
	public byte[] szFilePath  = new byte[260];        // 图片路径(szFilPath有效时，获取大图从FilePath读取，否则从包图中获取)                  
}
