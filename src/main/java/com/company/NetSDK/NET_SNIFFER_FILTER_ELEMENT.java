/*
 * One packet capture filter element: a protocol code, source and destination addresses in 64-byte
 * buffers, and source and destination ports as ints, all zero until set.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** 抓包过滤元素*/
public class NET_SNIFFER_FILTER_ELEMENT implements Serializable{
	private static final long serialVersionUID = 1L;
    public int                                               emProtocol;                                          // 参见枚举 EM_SNIFFER_PROTOCOL_TYPE
    public byte[]                                            szSrcIP = new byte[64];               // 源IP 
    public int                                               nSrcPort;                                            // 源端口
    public byte[]                                            szDstIP = new byte[64];               // 目的IP
    public int                                               nDstPort;                                            // 目的端口
    
    public NET_SNIFFER_FILTER_ELEMENT()
    {
    }
}
