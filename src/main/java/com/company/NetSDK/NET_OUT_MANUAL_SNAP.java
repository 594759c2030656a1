/*
 * Output of a manual snapshot: a receive buffer with its maximum and returned lengths, a command
 * serial that matches request to response, and the encode type.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_MANUAL_SNAP implements Serializable {
    private static final long serialVersionUID = 1L;
    public int														nMaxBufLen;			//输出接收图片信息buffer长度
    public String											        pRcvBuf;			//输出接收图片信息buffer指针
    public int														nRetBufLen;			//返回的图片信息长度
    public int														nCmdSerial;			//命令流水号，用来匹配请求和响应
    public EM_SNAP_ENCODE_TYPE                                      emEncodeType;               //抓图编码类型,值 > 0 有效

}
