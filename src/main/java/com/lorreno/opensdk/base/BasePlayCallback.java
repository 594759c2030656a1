/*
 * Declares ten callbacks, each taking an int code first and passing the rest as plain strings,
 * ints or a byte array rather than as event objects.
 */
package com.lorreno.opensdk.base;

public interface BasePlayCallback
{

    void onProgressStatus(int code, String header, String logMessage);

    void onReceiveData(int code, String header, int len);

    void onPlayBegin(int code, String msg);

    void onPlayFail(int code, String error, String msg, int resultSource);

    void onPlayLoading(int code);

    void onResolutionChanged(int code, int width, int height);

    void onStreamCallback(int code, String header, byte[] bytes, int length);

    /**
     * Here logMessage comes before header, the reverse of the order in onProgressStatus.
     */
    void onStreamLogInfo(int code, String logMessage, String header);

    void onRecordStop(int code, String header, int status);

    void onConnectInfoConfig(int code, String context, String requestId, String localIp, int localPort, int cmsPort);
}
