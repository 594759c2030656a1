/*
 * A base playback callback in which every method shown has an empty body, so a caller can subclass
 * it and override only the events it cares about. These events are connection info, play begin,
 * loading, failure, record stop, progress, received data, stream logs, raw frames, resolution or
 * info changes, and IVS info.
 */
package com.lorreno.opensdk.media.realtime.listener;

import com.lorreno.opensdk.base.BasePlayCallback;

/**
 * 视频实时播放回调接口
 */
public class LCOpenSDK_PlayRealListener implements BasePlayCallback
{
    public LCOpenSDK_PlayRealListener()
    {

    }

    /**
     * 用于回调连接信息
     *
     * @param playHandle 视频句柄
     * @param vtmCode    vtm码
     * @param vtmIp      VTM的ip地址
     * @param userToken  用户token
     * @param mtsCode    MTS 码
     * @param platCode     平台码
     */
    @Override
    public void onConnectInfoConfig(int playHandle, String vtmCode, String vtmIp, String userToken, int mtsCode, int platCode)
    {

    }

    @Override
    public void onPlayBegin(int status, String callId)
    {

    }

    @Override
    public void onPlayLoading(int status)
    {

    }

    @Override
    public void onPlayFail(int status, String url, String descStr, int messageCode)
    {

    }

    @Override
    public void onRecordStop(int status, String path, int recordError)
    {

    }

    @Override
    public void onProgressStatus(int status, String time, String strOSD)
    {

    }

    @Override
    public void onReceiveData(int status, String strOSD, int frameTimeStamp)
    {

    }

    @Override
    public void onStreamLogInfo(int playHandle, String logInfo, String callId)
    {

    }

    /**
     * The default body drops each frame. Override it to consume the frame bytes, their length and
     * the stream type.
     */
    @Override
    public void onStreamCallback(int mainStreamType, String timeStamp, byte[] frame, int length)
    {
        
    }

    /**
     * 播放信息回调
     * @param iInfoType 信息类型
     * @param nValue1  根据上面的类型而不同
     * @param nValue2  根据上面的类型而不同
     */
    @Override
    public void onResolutionChanged(int iInfoType, int nValue1, int nValue2)
    {

    }

    public void onIVSInfo(int playHandle, int iniID)
    {
    }
}
