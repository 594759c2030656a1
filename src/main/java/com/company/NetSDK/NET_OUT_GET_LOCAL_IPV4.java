/*
 * Receives up to 32 local IPv4 addresses, each in a 16-byte slot, and nValidNum says how many
 * slots are filled.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_GET_LOCAL_IPV4 implements Serializable {
    private static final long serialVersionUID = 1L;
    public byte[][]			    				        szIPv4=new byte[32][16];				        //本地IP
    public int                                        nValidNum;		                        //szIPv4有效个数
}
