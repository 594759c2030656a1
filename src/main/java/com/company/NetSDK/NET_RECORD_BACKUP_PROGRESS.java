/*
 * Backup control and progress record: emType selects the operation, szFilePath carries a 256-byte
 * path, and the three progress ints only matter when emType asks for progress.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_RECORD_BACKUP_PROGRESS implements Serializable {
	private static final long serialVersionUID = 1L;
    public int           emType;                                     // 暂停/继续查询,设置备份U盘路径
    public byte[]          szFilePath = new byte[256];     // 设置备份U盘路径
    public int           nPercent;                                   // emType为取进度查询时使用, 进度百分比
    public int           nPosition;                                  // emType为取进度查询时使用, 备份进度以录像文件为单位
    public int           nRemainingTime;                             //  emType为取进度查询时使用, 预计剩余备份时间, 单位：秒
    
    public NET_RECORD_BACKUP_PROGRESS()
    {
    }
}
