/*
 * Output holder for a record backup-restore task query: the constructor sizes the task array to
 * nMaxCount and fills every slot so results can be written in place, and nRetCount reports how
 * many came back.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_FIND_REC_BAK_RST_TASK implements Serializable {
    private static final long serialVersionUID = 1L;
    public SDK_REC_BAK_RST_TASK[]                 pTasks;	                //查询列表
    public int                                    nMaxCount;	            //查询列表长度
    public int                                    nRetCount;                //返回的任务个数
    /**
     * A negative nMaxCount throws NegativeArraySizeException before any field is set, and zero
     * yields an empty list.
     */
    public NET_OUT_FIND_REC_BAK_RST_TASK(int nMaxCount)
    {
       pTasks = new SDK_REC_BAK_RST_TASK[nMaxCount];
       for(int i = 0 ; i < nMaxCount ;i++)
       {
          pTasks[i] = new SDK_REC_BAK_RST_TASK();
        }
       this.nMaxCount = nMaxCount;
    }
}
