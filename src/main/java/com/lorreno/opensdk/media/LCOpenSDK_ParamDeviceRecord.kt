package com.lorreno.opensdk.media

/**
 * className:  LCOpenSDK_ParamDeviceRecord
 *
 * @constructor 设备录像回放参数
 *
 * @param fileId        String      设备录像文件Id
 * @param startTime     long        起始时间
 * @param endTime       long        终止时间
 * @param offsetTime    int         播放偏移量
 * @param definitionMode int        清晰度模式
 */

class LCOpenSDK_ParamDeviceRecord(
    accessToken: String,
    deviceID: String,
    channelID: Int,
    psk: String,
    playToken: String,
    var fileId: String,
    var startTime: Long,
    var endTime: Long,
    var offsetTime: Int,
    var definitionMode: Int,
    var isOpt: Boolean,
    var productId: String,
    tlsEnable: Boolean,
    multiFlag: Boolean
) : LCOpenSDK_ParamRecord(accessToken, deviceID, channelID, psk, playToken, tlsEnable, multiFlag) {
    /**
     * Prints this class's own fields plus the inherited multiFlag. The base class fields and
     * productId are not included, so they must be logged separately when needed.
     */
    override fun toString(): String {
        return "LCOpenSDK_ParamDeviceRecord{" +
                "fileId='" + fileId + '\''.toString() +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", offsetTime=" + offsetTime +
                ", definitionMode=" + definitionMode +
                ", isOpt=" + isOpt +
                ", multiFlag=" + multiFlag +
                '}'.toString()
    }
}
