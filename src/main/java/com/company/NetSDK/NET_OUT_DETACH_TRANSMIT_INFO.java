/*
 * Output holder for a detach-transmit call: a byte buffer that stays null until assigned, its
 * stated size, and the length of the returned JSON.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_DETACH_TRANSMIT_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public byte[]                                         szOutBuffer;	   //出参缓存
    public int                                                dwOutBufferSize;//出参缓存大小
    public int                                                dwOutJsonLen;	  //输出buffer中json数据实际长度
}
