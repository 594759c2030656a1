package com.lorreno.opensdk.media.playback.listener

import com.lorreno.opensdk.base.IPlayBaseWindow
import com.lorreno.opensdk.media.LCOpenSDK_ParamRecord
import com.lorreno.opensdk.media.cloud.listener.LCOpenSDK_PlayBackListener

/**
 * 录像回放窗口接口
 */
interface IPlayBackWindow : IPlayBaseWindow {
    /**
     * 获取当前播放窗口的设备序列号
     *
     * @return 当前播放窗口的设备序列号
     */
    val deviceId: String?

    /**
     * 获取当前播放窗口的通道号
     *
     * @return 当前播放窗口的通道号
     */
    val channelId: Int?

    /**
     * 播放录像
     *
     * @param paramRecord 录像播放时所需的参数
     */
    fun playRecordStream(paramRecord: LCOpenSDK_ParamRecord)

    /**
     * Sets the playback speed for the record stream in this window. The interface defines no
     * allowed range or default for playSpeed, so the accepted values depend on the implementing
     * window.
     */
    fun setPlaySpeed(playSpeed: Float)

    /**
     * 停止视频录像文件播放
     *
     * @param isKeepLastFrame true：保持最后一帧画面；false：清除最后一帧画面
     */
    fun stopRecordStream(isKeepLastFrame: Boolean)

    /**
     * 回放定位播放
     *
     * @param seekSeconds 定位时间点
     */
    fun seek(seekSeconds: Long)

    /**
     * 设置回放播放监听回调
     */
    fun setPlayBackListener(listener: LCOpenSDK_PlayBackListener)

    /**
     * 判断当前播放回放源是否是P2P模式
     *
     * @return true：P2P模式；false：非P2P模式
     */
    val isP2P: Boolean
}
