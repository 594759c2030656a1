/*
 * IPCReplay.onReplayStatus calls status only when a callback is set.
 */
package com.talletro.sdk.android.ipc.rtcv2;

/** The state of a history replay: -1 when it can't start, else what the native side reports. */
public interface IPCReplayCallBack {
	void status(int status);
}
