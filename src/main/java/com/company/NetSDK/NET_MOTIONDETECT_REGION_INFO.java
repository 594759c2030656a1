/*
 * Identifies a motion-detection region by numeric ID and a fixed 64-byte name buffer, and can
 * render both as text.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_MOTIONDETECT_REGION_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public int                                         nRegionID;										// 区域ID，从0开始，-1为非法
    public byte[]                                     szRegionName = new byte[64];						        // 区域名字
    @Override
    public String toString() {
        // The name bytes are decoded with the platform default charset, and trim() strips the
        // trailing NUL padding after a shorter name because NUL sorts below the space character.
        return "NET_MOTIONDETECT_REGION_INFO{" +
                "nRegionID=" + nRegionID +
                ", szRegionName=" + (new String(szRegionName).trim()) +
                '}';
    }
}
