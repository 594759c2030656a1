/*
 * One static callback serves all replays, and setting a new one replaces the last.
 */
package com.talletro.sdk.android.ipc.rtcv2;

/** Holds the callback of the current history replay; the native side reports its state here. */
public class IPCReplay {
	private static IPCReplayCallBack mCallBack;

	public static void setCallBack(IPCReplayCallBack callBack) {
		mCallBack = callBack;
	}

	protected static void onReplayStatus(int status) {
		// Read once into a local, so a concurrent setCallBack(null) between the check and the call
		// can't cause a NullPointerException.
		IPCReplayCallBack callBack = mCallBack;
		if (callBack != null) {
			callBack.status(status);
		}
	}
}
