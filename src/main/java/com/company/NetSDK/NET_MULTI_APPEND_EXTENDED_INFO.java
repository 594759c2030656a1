/*
 * Pairs an authorization token with a state code for one appended extended-info entry; both are
 * plain ints, and the state takes values from the EM_INFO_APPEND_STATE constants.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_MULTI_APPEND_EXTENDED_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public int                                         nToken;										// token, 授权获得
    public int                                          emState; //EM_INFO_APPEND_STATE					// 状态
}
