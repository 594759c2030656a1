package com.lorreno.opensdk.media.realtime;

import com.lorreno.opensdk.base.IBasePlayProxy;
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal;

/**
 * 实时视频播放代理接口
 */

public interface IPlayRealProxy extends IBasePlayProxy {
    /**
     * 实时视频播放
     *
     * @param param     LCOpenSDK_ParamReal
     * @param netModule 接入方式
     */
    void playRtspReal(LCOpenSDK_ParamReal param, String netModule);

    /**
     * 停止实时播放
     *
     * @param isCloseSound 是否清除界面
     */
    void stopRtspReal(boolean isCloseSound);

    /**
     * 获取播放的设备序列号
     *
     * @return 设备序列号
     */
    String getDeviceId();

    /**
     * 是否p2p播放
     *
     * @return true p2p播放
     */
    boolean isP2P();

    /**
     * 获取通道号
     *
     * @return 通道号
     */
    int getChannelId();
}
