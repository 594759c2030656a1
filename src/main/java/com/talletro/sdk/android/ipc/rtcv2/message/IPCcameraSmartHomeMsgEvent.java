/*
 * Adds nothing to IPCMsgEvent; the type alone lets subscribers tell smart-home messages apart.
 */
package com.talletro.sdk.android.ipc.rtcv2.message;

/** A smart-home message of a camera. */
public class IPCcameraSmartHomeMsgEvent extends IPCMsgEvent {
	public IPCcameraSmartHomeMsgEvent(String destURI, String msg, int code) {
		super(destURI, msg, code);
	}
}
