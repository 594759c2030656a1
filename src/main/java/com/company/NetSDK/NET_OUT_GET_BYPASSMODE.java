/*
 * Receives per-zone bypass modes, where 0 means running and 1 means bypassed, in 72 basic and 256
 * extended slots, each with a valid count; for example, nZoneRet of 10 means arrModes[0] through
 * arrModes[9] are meaningful.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_OUT_GET_BYPASSMODE implements Serializable {
    private static final long serialVersionUID = 1L;
    public int[]                                         arrModes = new int[72];                                        //旁路模式,0:运行,1:旁路
    public int[]                                         arrModesEx = new int[256];                                   //扩充，旁路模式,0:运行,1:旁路
    public int                                         nZoneRet;                                                        //arrModes有效个数
    public int                                         nZoneRetEx;                                              //arrModesEx有效个数
}
