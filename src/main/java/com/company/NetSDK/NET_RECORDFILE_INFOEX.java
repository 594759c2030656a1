/*
 * Wraps a NET_RECORDFILE_INFO together with up to 256 event codes and 128 flag words, each list
 * with its own count; the nested file info is allocated along with the object.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_RECORDFILE_INFOEX implements Serializable{
	private static final long serialVersionUID = 1L;
	public NET_RECORDFILE_INFO stuRecordFileInfo = new NET_RECORDFILE_INFO();         // 录像文件信息
    public int[]              nEventLists = new int[256];                        // 事件集合，与EM_VIDEO_RECORD_EVENT对应
    public int                nEventCount;                                         // nEventLists索引最大值 
    public int[]              emFlagsList = new int[128];       // 录像标记数据,<位域> 0-无效或异常，必须判断 (进行EM_V2_RECORD_TYPE位异或)
    public int                nFlagCount;                                          // emFlagsList索引最大值
    
    public NET_RECORDFILE_INFOEX()
    {
    }
    
};
