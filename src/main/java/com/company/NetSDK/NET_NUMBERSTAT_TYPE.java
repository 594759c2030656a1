/*
 * Defines the int codes 0, 1 and 2 that select region headcount, entrance flow or other
 * statistics; the class holds no state.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_NUMBERSTAT_TYPE implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int NET_EM_NUMSTAT_TYPE_REGION          = 0;	 // 区域人数统计类型
    public static final int NET_EM_NUMSTAT_TYPE_ENTRANCE        = 1;	 // 出入口流量统计类型
    public static final int NET_EM_NUMSTAT_TYPE_OTHER			 = 2;  //其他类型

}
