/*
 * Locates one picture in a larger image buffer by offset and byte length; nIndexInData is 1-based,
 * so the first picture is 1.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_TRAFFICCAR_ORIGINAL_VEHICLE implements Serializable {
    private static final long serialVersionUID = 1L;
	public int nIndexInData;     // 从1开始,由于该图片非直接抓拍到的图片,是由他车压线强制抓拍而来的图片,故此处要标识出抓拍到的图片索引
	public int nOffset;          // 图片数据偏移地址,图片文件的实际起始地址 = VIDEO_TRAFFIC_CAR_INFO_EX2.szObjectBlock+图片偏移地址;
	public int nLength;          // 图片长度 , Byte为单位.
}
