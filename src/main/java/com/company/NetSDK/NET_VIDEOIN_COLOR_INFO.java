/*
 * Holds one video input's colour settings, the time section in which they apply, and how the
 * colour configuration is chosen.
 */
package com.company.NetSDK;

import java.io.Serializable;

/*
 * 视频输入色彩信息
 */
public class NET_VIDEOIN_COLOR_INFO implements Serializable {
    private static final long serialVersionUID = 1L;
    public int nGamma;                             // 照度
    public int nBrightness;                        // 亮度
    public int nContrast;                          // 对比度
    public int nSaturation;                        // 饱和度
    public int nHue;                               // 色度
    public int emColorStyle;                       // 彩色类型，参照枚举 NET_COLOR_STYLE
    public SDK_TSECT stuTimeSection;               // 色彩生效时间段
    public int emCfgType;                          // 色彩配置方式,参考NET_VIDEO_COLOR_CFG_MODE_TYPE
    public int nChromaSuppress;                    // 色度抑制,取值范围:1~255

    /**
     * Creates the time-section object so a new instance never holds null there; nChromaSuppress
     * starts at 0, below its stated 1 to 255 range, so it needs setting explicitly.
     */
    public NET_VIDEOIN_COLOR_INFO() {
        this.stuTimeSection = new SDK_TSECT();
    }
}
