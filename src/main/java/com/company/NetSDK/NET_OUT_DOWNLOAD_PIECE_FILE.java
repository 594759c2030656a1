/*
 * Output holder for downloading one piece of a file; the constructor allocates szBuffer with
 * exactly nBufferLen bytes so the two agree, and the call fills in packet and file lengths.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_DOWNLOAD_PIECE_FILE implements Serializable {
    private static final long serialVersionUID = 1L;
    public int                                         nBufferLen;
    public byte[]                                     szBuffer;//缓存首地址;
    public int                                          nPacketLength;//包长度;
    public int                                          nFileLength;//文件长度;

    /**
     * A negative length makes the allocation throw NegativeArraySizeException, and a length of
     * zero gives an empty buffer.
     */
    public NET_OUT_DOWNLOAD_PIECE_FILE (int nBufferLen)
    {
       this.nBufferLen = nBufferLen;
       szBuffer = new byte[this.nBufferLen];
    }
}
