/*
 * Search condition for smart records: a time window allocated up front, up to 128 channels with a
 * count, a sort order flag, and up to eight record types with their own count.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** 查询的智能录像应的信息*/
public class NET_SMD_DATA_CONDITION implements Serializable{
	private static final long serialVersionUID = 1L;
    public NET_TIME                                stuStartTime = new NET_TIME();                           // 起始时间
    public NET_TIME                                stuEndTime = new NET_TIME();                             // 终止时间
    public int[]                                   nChannels = new int[128];           // 通道数组
    /**
     * Only the first nChannelNum entries of nChannels are meant; with 3 here, entries 0 to 2 are
     * used and the rest stay at 0.
     */
    public int                                   nChannelNum;                                 // 输入通道信息个数
    public int                                   emOrder;                                     // 0:降序（默认） 1:升序
    public int[]                                   emSmdRecordType = new int[8];        // 智能录像类型数组(EM_SMDRECORDTYPE)
    public int                                   nSmdRecordTypeNum;                           // 智能录像类型个数
    public int                                   nChannel;                                    // 哪一个通道
    
    public NET_SMD_DATA_CONDITION() 
    {
    };
}
