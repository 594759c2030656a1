/*
 * Describes one recording file: its channel, a 128-char name buffer, storage location, size, start
 * and end times, frame count and several one-byte type codes. Both time objects are created along
 * with the object.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_RECORDFILE_INFO implements Serializable{
	private static final long serialVersionUID = 1L;
    public int 		 ch;                                                                                 // 录像文件所属通道
    public char[]  	filename = new char[128];    // 录像文件名
    public int 		 driveno;                                                                             // 节点信息(对IDE设备来说，就是盘符号，从0开始)
    public int 		 startcluster;                                                                        // 节点信息(扇区)
    /**
     * This is a signed int, so a length above 2147483647 cannot be stored here.
     */
    public int 		 size;                                                                                // 录像文件长度
    public NET_TIME  starttime = new NET_TIME();                                      // 录像文件起始时间
    public NET_TIME  endtime = new NET_TIME();                                        // 录像文件结束时间
    /**
     * Java byte is signed, so only codes from -128 to 127 fit; the codes listed for this field and
     * the ones below all lie well inside that range.
     */
    public byte     bImportantRecID;                                                                     // 0:普通录像 1:重要录像 2:可疑录像
    public byte     bHint;                                                                               // *以下录像文件起始时间不是文件索引的时间,按时间查询时使用这个时间(该录像呈马赛克显示)
    public byte     nRecordFileType;                                                                     // 录像文件类型, 从0开始: 0-查询所有, 1-定时录像, 2-动检录像, 3-报警录像, 4-卡号录像
    public int   	framenum;                                                                            // 视频帧总数
    public byte     bRecType;                                                                            // 录像类型 0:音视频 1:其他 2:图片

    
    public NET_RECORDFILE_INFO()
    {
    }
}
