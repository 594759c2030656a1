/*
 * Receives arm-mode information per user type in an eight-slot basic table and a 64-slot extended
 * table, each indexed by user-type enum value and each with its own count of valid entries. The
 * constructor fills every slot with a new NET_ARMMODE_INFO so no entry is null.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_GET_ALARMMODE implements Serializable {
    private static final long serialVersionUID = 1L;
    public NET_ARMMODE_INFO[]                                stuArmMode	  = new NET_ARMMODE_INFO[8];     //用户类型信息,信息列表中的下标为操作用户类型对应的枚举值,值为0表示无该类型的用户信息 依次对应：EM_ALARMMODE_USER_TYPE
    public NET_ARMMODE_INFO[]                                stuArmModeEx   = new NET_ARMMODE_INFO[64];     //扩展用户类型信息,信息列表中的下标为操作用户类型对应的枚举值,值为0表示无该类型的用户信息 依次对应：EM_ALARMMODE_USER_TYPE_EX
    public int                                         nArmModeRet;                                                //stuArmMode有效个数

    public int                                         nArmModeRetEx;                                                //stuArmModeEx有效个数
    public NET_OUT_GET_ALARMMODE()
    {
        // The loop bounds are the literals 8 and 64 rather than the array lengths, so resizing an
        // array also means changing its loop.
        for(int i = 0 ; i < 8; i++){
           this.stuArmMode[i] = new NET_ARMMODE_INFO();
        }
        for(int i = 0 ; i < 64; i++){
            this.stuArmModeEx[i] = new NET_ARMMODE_INFO();
        }
    }
}
