/*
 * Adds nothing to IPCMsgEvent; the type alone marks an alarm.
 */
package com.talletro.sdk.android.ipc.rtcv2.message;

/** An alarm message of a camera. */
public class IPCcameraAlarmMsgEvent extends IPCMsgEvent {
	public IPCcameraAlarmMsgEvent(String destURI, String msg, int code) {
		super(destURI, msg, code);
	}
}
