/*
 * Holds one vaccine's name, an int status flag and up to 8 date buffers of 32 bytes, with
 * nDateCount saying how many are filled.
 */
package com.company.NetSDK;

import java.io.Serializable;

//疫苗接种信息
public class NET_VACCINE_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public byte[] szVaccineName = new byte[128];      //疫苗名称
    public int nVaccinateFlag;    //接种标记(0-不清楚 1-未接种 2-已接种)
	public byte[][] szVaccinateDate=new byte[8][32];   //接种日期
	public int nDateCount;         //接种日期个数
}
