/*
 * One static flag is shared by every caller, and d forwards to Log.d only while the flag is true.
 */
package com.talletro.sdk.android.ipc.rtcv2.utils;

import android.util.Log;

/** Debug log of the IPC library, off until setLoger(true). */
public class IPCLog {
	private static boolean DEBUG = false;

	public static void setLoger(boolean loger) {
		DEBUG = loger;
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}
}
