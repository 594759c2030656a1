package com.lorreno.opensdk.media

/**
 * className:  VideoSampleCfg
 *
 * width	    int	      视频宽度
 * height	    int	      视频高度
 * I_frame_interval	int	 I帧间隔
 * encodeType	    int	 编码类型
 * frameRate	    int	 帧率
 * cameraStatus	    boolean	 摄像头状态
 */
data class VideoSampleCfg(
    val width: Int,
    val height: Int,
    val I_frame_interval: Int,
    val encodeType: Int,
    val frameRate: Int,
    val cameraStatus: Boolean
) {
    /**
     * Builds JSON-shaped text by hand: keys are quoted, values are not. For example, width 1280,
     * height 720, interval 50, encodeType 1, frameRate 25 and cameraStatus true give {
     * "width":1280, "height":720, "I_frame_interval":50, "encodeType":1, "frameRate":25,
     * "cameraStatus":true}.
     */
    override fun toString(): String {
        return "{ \"width\":" + width +
                ", \"height\":" + height +
                ", \"I_frame_interval\":" + I_frame_interval +
                ", \"encodeType\":" + encodeType +
                ", \"frameRate\":" + frameRate +
                ", \"cameraStatus\":" + cameraStatus +
                '}'.toString()
    }
}
