package com.lorreno.opensdk.media.local.listener

import com.lorreno.opensdk.base.IPlayBaseWindow

/**
 * 本地播放窗口接口
 */
interface IPlayLocalWindow : IPlayBaseWindow {
    /**
     * 本地文件播放
     *
     * @param filePath 播放文件路径
     */
    fun playFile(filePath: String)

    /**
     * 停止视频录像文件播放
     *
     * @param isKeepLastFrame true：保持最后一帧画面；false：清除最后一帧画面
     */
    fun stopFilePlay(isKeepLastFrame: Boolean)

    /**
     * 本地文件定位播放
     *
     * @param seekSeconds 定位时间点
     */
    fun seek(seekSeconds: Long)

    /**
     * 设置本地播放监听回调
     */
    fun setPlayLocalListener(listener: LCOpenSDK_PlayLocalListener)
}
