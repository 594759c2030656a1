package com.talletro.sdk.android.ipc.rtcv2.message;

/** An XML message of the RTC core. */
public class XmlMsgEvent extends IPCMsgEvent {
	public XmlMsgEvent(String destURI, String msg, int code) {
		super(destURI, msg, code);
	}
}
