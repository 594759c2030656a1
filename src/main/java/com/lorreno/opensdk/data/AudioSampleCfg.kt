/*
 * Holds one immutable audio sampling setup, defaulting to encode type 14, pack type 0, 16-bit
 * depth and 8000 Hz, and prints all four fields.
 */
package com.lorreno.opensdk.data

/**
 * className:  AudioSampleCfg
 *
 * 音频采样配置：编码格式、打包类型、采样深度、采样率
 */
data class AudioSampleCfg(
    val encodeType: Int = 14, // 编码格式
    val packType: Int = 0,    // 打包类型
    val sampleDepth: Int = 16,    // 采样深度
    val sampleRate: Int = 8000  // 采样率
) {

    override fun toString(): String {
        return "AudioSampleCfg(encodeType=$encodeType, packType=$packType, sampleDepth=$sampleDepth, sampleRate=$sampleRate)"
    }
}
