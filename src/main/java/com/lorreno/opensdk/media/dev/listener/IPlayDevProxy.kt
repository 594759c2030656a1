/*
 * Declares device record playback control: start, stop, pause, resume, seek and speed, plus
 * device, channel and isP2P queries.
 */
package com.lorreno.opensdk.media.dev.listener

import com.lorreno.opensdk.media.LCOpenSDK_ParamDeviceRecord

interface IPlayDevProxy {

    fun isP2P(): Boolean

    fun playDevRecord(paramDeviceRecord: LCOpenSDK_ParamDeviceRecord, interfaceName: String)

    fun stopDevRecord(isKeepLastFrame: Boolean)

    /**
     * Both getters are nullable, so callers must handle a missing device or channel.
     */
    fun getDeviceId(): String?

    fun getChannelId(): Int?

    //暂停设备录像
    fun pause(isAsync: Boolean)

    //恢复设备录像播放
    fun resume(isAsync: Boolean)

    //快进/后退
    fun seek(seekSeconds: Long, isAsync: Boolean)

    fun setPlaySpeed(playSpeed: Float)
}
