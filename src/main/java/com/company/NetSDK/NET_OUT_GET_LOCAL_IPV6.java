/*
 * Receives up to 32 local IPv6 addresses, each in a 64-byte slot, and nValidNum gives the count of
 * filled slots.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_GET_LOCAL_IPV6 implements Serializable {
    private static final long serialVersionUID = 1L;
    public byte[][]			    				        szIPv6=new byte[32][64];				        //本地IP
    public int                                      nValidNum;		                        //szIPv6有效个数

}
