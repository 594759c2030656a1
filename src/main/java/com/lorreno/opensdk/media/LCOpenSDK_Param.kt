/*
 * Carries the access token, device ID, channel, psk, play token and open TLS flag;
 * LCOpenSDK_ParamRecord extends it and forwards these through its constructor.
 */
package com.lorreno.opensdk.media

/**
 * className:  LCOpenSDK_Param
 *
 * deviceID	String	设备ID
 * channelId	Int	设备的通道号
 * psk	    String	密钥
 *
 */
open class LCOpenSDK_Param(
    var accessToken: String,
    var deviceID: String,
    var channelId: Int,
    var psk: String,
    var playToken: String,
    open var tlsEnable: Boolean
) {
    /**
     * The cloud and device record subclasses override this again and print only their own fields,
     * not these.
     */
    override fun toString(): String {
        return "LCOpenSDK_Param{" +
                "accessToken='" + accessToken + '\''.toString() +
                ", deviceID='" + deviceID + '\''.toString() +
                ", channel=" + channelId +
                ", psk='" + psk + '\''.toString() +
                ", playToken='" + playToken + '\''.toString() +
                ", playToken='" + tlsEnable + '\''.toString() +
                '}'.toString()
    }
}
