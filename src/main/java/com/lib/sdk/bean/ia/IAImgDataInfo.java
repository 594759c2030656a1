/*
 * Holds one image's pixel bytes with its width and height; the setters store values as given and
 * nothing checks that the byte array length matches the dimensions.
 */
package com.lib.sdk.bean.ia;

/**
 * AI图片信息数据类
 */
public class IAImgDataInfo {
    private byte[] i420Data;
    private int imgWidth;
    private int imgHeight;

    public byte[] getI420Data() {
        return i420Data;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setI420Data(byte[] i420Data) {
        this.i420Data = i420Data;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }
}
