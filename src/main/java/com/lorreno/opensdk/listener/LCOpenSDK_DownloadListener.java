/*
 * Callback base: only the state event must be implemented, and received-data events are ignored
 * unless overridden.
 */
package com.lorreno.opensdk.listener;

/** Events of LCOpenSDK_Download, by request tag: bytes received, and state changes (code, source). */
public abstract class LCOpenSDK_DownloadListener {
    public void onDownloadReceiveData(int index, int len) {}

    public abstract void onDownloadState(int index, String code, int type);
}
