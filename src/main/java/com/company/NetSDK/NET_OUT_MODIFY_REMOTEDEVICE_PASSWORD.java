/*
 * Result of changing a remote device password: an error code, the number of changes left, and the
 * seconds left in a lock.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_MODIFY_REMOTEDEVICE_PASSWORD implements Serializable {
    private static final long serialVersionUID = 1L;
    public int												       nErrorCode; //错误码
    public int													   nRemainModifyTimes; // 剩余修改次数
    public int													   nRemainLockSeconds; // 剩余锁定秒数
}
