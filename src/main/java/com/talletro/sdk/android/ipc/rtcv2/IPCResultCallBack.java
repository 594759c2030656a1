/*
 * Has a single method, so a lambda can implement it.
 */
package com.talletro.sdk.android.ipc.rtcv2;

/** The result of an *Async IPCController call, on the controller's worker thread. */
public interface IPCResultCallBack {
	void getResult(int result);
}
