package com.lorreno.opensdk.media.local;

import com.lorreno.opensdk.base.IBasePlayProxy;

/**
 * 本地视频播放代理接口
 */

public interface IPlayLocalProxy extends IBasePlayProxy {
    /**
     * 播放本地视频文件
     *
     * @param filePathName 视频文件名称
     */
    void playFile(String filePathName);

    /**
     * 停止本地播放
     *
     * @param bClear 是否清除画面
     */
    void stopFilePlay(boolean bClear);

    /**
     * 暂停本地播放
     *
     * @param hasAudio 是否包含音频
     */
    void pause(boolean hasAudio);

    /**
     * 继续本地播放
     *
     * @param hasAudio 是否包含音频
     */
    void resume(boolean hasAudio);
 

    /**
     * 跳转播放位置
     *
     * @param seekTime     跳转时间
     * @param seekBackward 是否向后跳转
     */
    void seek(Long seekTime, Boolean seekBackward);
}
