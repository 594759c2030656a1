package com.lorreno.common.play;

/**
 * Stand-in for the callback interface of the SDK's native player (see PlayWindow): each event
 * carries the context string of the play request it belongs to.
 */
public interface IPlayListener {
    void onPlayerResult(String context, String code, int resultSource);

    void onResolutionChanged(String context, int width, int height);

    void onFrameLost(String context);

    void onPlayBegan(String context);

    void onRecordStop(String context, int error);

    void onReceiveData(String context, int len);

    void onStreamCallback(String context, byte[] data, int len);

    void onPlayFinished(String context);

    void onFileTime(String context, long beginTime, long endTime);

    void onPlayerTime(String context, long time);

    void onNetworkDisconnected(String context);

    void onBadFile(String context);

    void onIVSInfo(String context, String ivsInfo, long type, long len, long realLen);

    void onProgressStatus(String context, String logMessage);

    void onStreamLogInfo(String context, String logMessage);

    void onConnectInfoConfig(String context, String requestId, String ip, int localPort, int remotePort);

    void onAutoTrackInfo(String context, boolean tracking);

    void onNetStatus(String context, int netStatus);
}
