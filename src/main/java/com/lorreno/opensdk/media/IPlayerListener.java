/*
 * Callback contract for player events keyed by an int id. LCOpenSDK_EventListener implements it
 * with empty bodies, and LCOpenSDK_PlayWindow's ContextListener forwards the player's
 * context-keyed events to it, using the window index as the id.
 */
package com.lorreno.opensdk.media;

/**
 * Player events of a play window, keyed by the window's index (the int-indexed form of the
 * player's IPlayListener, which keys them by the play request's context).
 */
public interface IPlayerListener {
    void onPlayerResult(int id, String code, int resultSource);

    void onResolutionChanged(int id, int width, int height);

    void onFrameLost(int id);

    void onPlayBegan(int id);

    void onRecordStop(int id, int error);

    void onReceiveData(int id, int len);

    void onStreamCallback(int id, byte[] data, int len);

    void onPlayFinished(int id);

    void onFileTime(int id, long beginTime, long endTime);

    void onPlayerTime(int id, long time);

    void onNetworkDisconnected(int id);

    void onBadFile(int id);

    /**
     * len and realLen are both passed through from the player unchanged.
     */
    void onIVSInfo(int id, String ivsInfo, long type, long len, long realLen);

    void onProgressStatus(int id, String logMessage);

    void onStreamLogInfo(int id, String logMessage);

    void onConnectInfoConfig(int id, String deviceId, String ip, int localPort, int remotePort);
}
