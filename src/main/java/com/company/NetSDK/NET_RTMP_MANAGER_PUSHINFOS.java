/*
 * One RTMP push channel entry: id, business type code, status code and 1028 reserved bytes
 * allocated up front; the reserved bytes carry no named data here.
 */
package com.company.NetSDK;

import java.io.Serializable;

/** RTMP推流 -推流信息 */
public class NET_RTMP_MANAGER_PUSHINFOS implements Serializable{
	private static final long serialVersionUID = 1L;
    public int                                                     nPushId;                                          // 推流通道Id
    public int                                                     emType;                                           // 单个推流通道业务类型，参见enum: [EM_RTMP_MANAGER_BUSINESS_TYPE]
    public byte[]                                                   szReserved = new byte[1028];
    public int                                                     emStatus;                                         // 推流或流状态，参见enum: [EM_RTMP_MANAGER_PUSH_STATUS]
    public NET_RTMP_MANAGER_PUSHINFOS() {
        
    }
}
