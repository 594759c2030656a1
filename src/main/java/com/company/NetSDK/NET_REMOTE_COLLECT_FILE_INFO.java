/*
 * Names one collected file through a fixed 260-byte path buffer and gives its size as a signed
 * int, which starts at zero.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_REMOTE_COLLECT_FILE_INFO implements Serializable{
	private static final long serialVersionUID = 1L;
    public byte[]                                            szFilePath = new byte[260];                  // 采集的文件路径，如果是远程采集将存于远程设备内
    public int                                               nFileSize;                                   // 采集文件的大小
    
    public NET_REMOTE_COLLECT_FILE_INFO()
    {
    }
    
}
