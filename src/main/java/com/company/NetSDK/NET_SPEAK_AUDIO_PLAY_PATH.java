/*
 * Holds a device's audio playback path and its upload limits; szPath is a fixed 256-byte buffer
 * allocated with each instance.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 设备语音播放文件路径信息
 */
public class NET_SPEAK_AUDIO_PLAY_PATH implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean bSupportUpload;               // 是否支持上传文件
    public int nMaxUploadFileSize;               // 单个文件上传大小（Mb）
    public int nMaxFileUploadNum;                // 协议允许上传文件个数
    public byte[] szPath = new byte[256];        // 播放音频文件的路径
}
