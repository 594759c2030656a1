/*
 * Bundles one non-motor-vehicle plate: its number text, its box in two coordinate frames, an int
 * colour code and where its image sits in a buffer.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_NONMOTOR_PLATE_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public byte[]                                	     szPlateNumber = new byte[128];		    	            // 车牌号码
    public NET_RECT                                      stuBoundingBox = new NET_RECT();						// 车牌边框序列
    public int                                          emPlateColor; //EM_NONMOTOR_PLATE_COLOR				           // 车牌颜色
    /**
     * Created eagerly, like both rectangles, so its fields can be read or filled without a null
     * check.
     */
    public NET_NONMOTOR_PLATE_IMAGE                      stuPlateImage = new NET_NONMOTOR_PLATE_IMAGE();		// 车牌图片信息
    /**
     * Same NET_RECT type as stuBoundingBox, but this one holds coordinates in the original image.
     */
    public NET_RECT                                      stuOriginalBoundingBox = new NET_RECT();		       // 原始图像的车牌坐标
}
