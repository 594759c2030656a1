package com.lorreno.opensdk.media

/**
 * className:  LCOpenSDK_ParamCloudRecord
 *
 * @constructor 云录像回放参数
 *
 * @param recordRegionId	String	   录像区域id
 * @param recordType	    int	       录像类型
 * @param offsetTime	    int	       播放偏移量
 * @param timeout	        int	       超时时间
 */
class LCOpenSDK_ParamCloudRecord(
    accessToken: String,
    deviceID: String,
    channelID: Int,
    psk: String,
    playToken: String,
    var recordRegionId: String,
    var recordType: Int,
    var offsetTime: Int,
    var timeout: Int,
    var productId: String,
    tlsEnable: Boolean,
    multiFlag: Boolean,
    var pairKey: String
) : LCOpenSDK_ParamRecord(accessToken, deviceID, channelID, psk, playToken, tlsEnable, multiFlag) {
    /**
     * Prints only recordRegionId, recordType, offsetTime and timeout. Inherited fields, productId
     * and pairKey never appear, so two instances that differ only there print identically.
     */
    override fun toString(): String {
        return "LCOpenSDK_ParamCloudRecord{" +
                "recordRegionId='" + recordRegionId + '\''.toString() +
                ", recordType=" + recordType +
                ", offsetTime=" + offsetTime +
                ", timeout=" + timeout +
                '}'.toString()
    }
}
