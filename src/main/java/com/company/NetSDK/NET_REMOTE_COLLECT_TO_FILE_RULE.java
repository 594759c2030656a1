/*
 * Rule for saving captured packets: save type, level, network card name, and a source and a
 * destination port filter. Each filter has an allow-or-deny mode, a count and sixteen port slots.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** 远程采集时，过滤报文后保存到文件的规则*/
public class NET_REMOTE_COLLECT_TO_FILE_RULE implements Serializable{
	private static final long serialVersionUID = 1L;
    public int                                               emType;                                                       // 参见枚举 EM_SNIFFER_SAVE_TYPE
    public int                                               emLevel;                                                      // 参见枚举 EM_SNIFFER_SAVE_LEVEL
    public byte[]                                            szNetworkCard = new byte[128];                       // 抓包网卡
    /**
     * With 1 here, nSrcPortNum set to 2 and nSrcPorts starting 80, 443, only ports 80 and 443 are
     * denied; slots past the count do not apply.
     */
    public int                                               emSrcPortFilter;                                              // 可取值：0-允许，1-禁止
    public int                                               nSrcPortNum;                                                  // nSrcPorts有效端口数目
    public int[]                                               nSrcPorts = new int[16];                  // 允许或禁止的端口列表,具体由 emSrcPortFilter 确认
    public int                                               emDstPortFilter;                                              // 可取值：0-允许，1-禁止
    /**
     * Destination ports work the same way; keep this count between 0 and 16 so it stays within
     * nDstPorts.
     */
    public int                                               nDstPortNum;                                                  // nDstPorts有效端口数目
    public int[]                                               nDstPorts = new int[16];                  // 允许或禁止的端口列表,具体由 emDstPortFilter 确认  
    
    public NET_REMOTE_COLLECT_TO_FILE_RULE()
    {
    }
}
