/*
 * One smart record result: start and end times created along with the object, the channel number,
 * and the record type code as an int.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** 事件录像信息*/
public class NET_SMD_DATA_INFO implements Serializable{
	private static final long serialVersionUID = 1L;
    public NET_TIME                                stuStartTime = new NET_TIME();                                     // 录像开始时间
    public NET_TIME                                stuEndTime = new NET_TIME();                                       // 录像结束时间
    public int                                   nChannel;                                              // 通道号
    public int                                   emSmdRecordType;                                       // 智能录像类型(EM_SMDRECORDTYPE)
    
    public NET_SMD_DATA_INFO() 
    {
    };
}
