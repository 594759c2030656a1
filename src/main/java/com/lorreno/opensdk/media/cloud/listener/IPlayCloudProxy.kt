/*
 * Declares cloud record playback control: start with a record parameter and interface name, then
 * stop, pause, resume, seek and speed.
 */
package com.lorreno.opensdk.media.cloud.listener

import com.lorreno.opensdk.media.LCOpenSDK_ParamCloudRecord

interface IPlayCloudProxy {

    fun playCloud(paramCloudRecord: LCOpenSDK_ParamCloudRecord, interfaceName: String)

    fun stopCloud(isKeepLastFrame: Boolean)

    /**
     * Both getters are nullable, so callers must handle a missing device or channel.
     */
    fun getDeviceId(): String?

    fun getChannelId(): Int?

    //暂停云录像
    fun pause(isAsync: Boolean)

    //恢复云录像播放
    fun resume(isAsync: Boolean)

    //快进/后退
    fun seek(seekSeconds: Long, isAsync: Boolean)

    fun setPlaySpeed(playSpeed: Float)
}
