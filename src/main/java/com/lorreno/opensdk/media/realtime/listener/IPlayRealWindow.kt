/*
 * Declares the contract for a live-video playback window built on the base window: callers query
 * its device, channel and P2P state, start playback either with separate arguments or with one
 * parameter object, stop it, and register a listener.
 */
package com.lorreno.opensdk.media.realtime.listener

import com.lorreno.opensdk.base.IPlayBaseWindow
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal

interface IPlayRealWindow : IPlayBaseWindow {
    /**
     * Both getters return nullable values, so callers must handle an absent one.
     */
    fun getDeviceId(): String?
    fun getChannelId(): Int?
    fun isP2P(): Boolean
    /**
     * 播放实时视频（旧接口，建议使用 LCOpenSDK_ParamReal 传参方式）
     */
    @Deprecated(
        "This interface is no longer maintained. It is recommended to use LCOpenSDK as the parameter transfer_ Interface of ParamReal"
    )
    fun playRtspReal(token: String, deviceID: String, decryptKey: String, channelID: Int, bateMode: Int, isOpt: Boolean)

    /**
     * 播放实时视频（新接口）
     *
     * @param paramReal 播放参数
     */
    fun playRtspReal(paramReal: LCOpenSDK_ParamReal)

    /**
     * 停止实时视频播放
     */
    fun stopRtspReal(isKeepLastFrame: Boolean)

    /**
     * 播放器回调监听接口
     */
    fun setPlayRealListener(listener: LCOpenSDK_PlayRealListener)
}
