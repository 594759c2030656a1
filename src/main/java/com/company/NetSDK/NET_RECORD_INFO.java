/*
 * Describes one record: start and end times created in the constructor, file length with an
 * extended length field, type, real channel, duration and compression code.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_RECORD_INFO implements Serializable{
	private static final long serialVersionUID = 1L;
    public NET_TIME					stuStartTime;                  // 录像开始时间时间
    public NET_TIME					stuEndTime;                    // 录像结束时间
    public int      				nFileLen;                      // 文件长度
    public int      				nFileType;                     // 文件类型
    public int      				nFileLenEx;                    // 文件长度,用于文件大于4G情况
    public int      				nRealChannel;                  // 实际通道号,nConPic通道号只能是0-256内路数,此通道号可大于256,淘汰nConPic  
    /**
     * For a record running from 10:00:00 to 10:05:00, this field holds 300.
     */
    public int      				nTime;                         // 时间长度(单位:秒),录像时间长度等于录像结束时间减去录像开始时间
    public int          	    	emCompression;                 // 码流压缩格式<位域>:0-自动,1-视频为Mpeg,2-视频为H264,3-视频为MPEG2,4-视频为MPEG的MPEG4,5-视频为H.265

    public NET_RECORD_INFO()
    {
        this.stuStartTime = new NET_TIME();
        this.stuEndTime = new NET_TIME();
    }
}
