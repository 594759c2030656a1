/*
 * Holds one channel's cover-region setup with room for 16 regions, each created by the
 * constructor.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 图像遮盖设置.
 */
public class SDKDEV_VIDEOCOVER_CFG implements Serializable {
    private static final long serialVersionUID = 1L;
    public byte[] szChannelName = new byte[32]; // 视频遮挡通道名称
    public byte bCoverCount;                    // 实际存在的CoverBlock的数目
    public byte bTotalBlocks;                   //最大遮挡区域数量
    public VIDEO_COVER_ATTR CoverBlock[] = new VIDEO_COVER_ATTR[16];

    /**
     * The loop bound 16 matches the array length; changing one without the other leaves null slots
     * or throws ArrayIndexOutOfBoundsException.
     */
    public SDKDEV_VIDEOCOVER_CFG() {
        for (int i = 0; i < 16; i++) {
            this.CoverBlock[i] = new VIDEO_COVER_ATTR();
        }
    }
}
