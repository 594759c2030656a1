/*
 * Receives I-frame video read from storage into a buffer that the constructor sizes to nBufferLen
 * bytes. nRetBufferLen gives the true length; for example, 150000 real bytes in a 100000-byte
 * buffer leave only the first 100000 present.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_GET_I_FRAME_DATA_FROM_STORAGE_VIDEO implements Serializable {
    private static final long serialVersionUID = 1L;
    public byte[]                                         szBuffer;                             //返回的视频流
    public int                                                 nBufferLen;	     //视频流长度
    public int                                                 nRetBufferLen;    //真实Buffer长度 如果视频流长度大于nBufferLen，szBuffer放不下完整视频流，取前nBufferLen个字节

    public NET_OUT_GET_I_FRAME_DATA_FROM_STORAGE_VIDEO(int nBufferLen)
    {
      this.nBufferLen = nBufferLen;
      this.szBuffer = new byte[this.nBufferLen];
    }
}
