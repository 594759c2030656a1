package com.lorreno.opensdk.media

/**
 * className:  LCOpenSDK_ParamRecord
 *
 * 录像回放参数
 * multiFlag	boolean	  是否为多路录像回放
 */
open class LCOpenSDK_ParamRecord(
    accessToken: String, deviceID: String, channelID: Int,
    psk: String, playToken: String,
    tlsEnable: Boolean,
    var multiFlag: Boolean
) : LCOpenSDK_Param(accessToken, deviceID, channelID, psk, playToken, tlsEnable)
