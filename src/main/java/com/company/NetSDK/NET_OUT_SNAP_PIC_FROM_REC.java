/*
 * Output holder for a picture grabbed from a recording: the constructor sizes pPicBuf to the given
 * maximum and stores that same number in nBufLen.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_SNAP_PIC_FROM_REC implements Serializable {
	private static final long serialVersionUID = 1L;
    public int                               nRetLen;                  // 实际获取的图片的长度
    public byte[]                            pPicBuf = null;           // 图片数据存储缓存

    public int                               nBufLen;                  // 输入的最大图片缓存长度
    
    /**
     * A negative size throws NegativeArraySizeException. If either pPicBuf or nBufLen is replaced
     * later, keep nBufLen equal to pPicBuf.length.
     */
    public NET_OUT_SNAP_PIC_FROM_REC(int nMaxBufLen) {
        nBufLen = nMaxBufLen;
        this.pPicBuf = new byte[nMaxBufLen];
    };
}
