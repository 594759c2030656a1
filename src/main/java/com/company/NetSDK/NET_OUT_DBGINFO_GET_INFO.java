/*
 * Receives a debug-info file query result: a status code, a count of valid entries and a ten-slot
 * file list. The constructor puts a new NET_DBGINFO_FILEINFO in every slot so entries can be
 * written by index, and only the first nRetFileCount entries hold results.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_DBGINFO_GET_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public int									       emStatus;						  // 获取DebugInfo文件的回复状态,参考枚举 EM_GET_SPEC_DBGINFO_STATUS
    public int                                         nRetFileCount;					  // stuFile数组有效值
    public NET_DBGINFO_FILEINFO[]                      stuFile = new NET_DBGINFO_FILEINFO[10]; //文件列表

    public NET_OUT_DBGINFO_GET_INFO()
    {
       for(int i = 0 ; i < this.stuFile.length ; i++){
           this.stuFile[i] = new NET_DBGINFO_FILEINFO();
       }
    }
}
