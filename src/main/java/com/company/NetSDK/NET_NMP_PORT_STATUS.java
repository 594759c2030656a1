/*
 * Reports one local port by its index, together with its status as an int code from
 * EM_NMP_PORT_STATUS_TYPE.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_NMP_PORT_STATUS implements Serializable {
    private static final long serialVersionUID = 1L;
    public int                                nLocalPortId;				                // 本地端口号索引
    public int                                emPortStatus; //EM_NMP_PORT_STATUS_TYPE				    // 掉单口状态
}
