/*
 * All three values are final. Subclasses only pass them through the protected constructor, so
 * every event is fixed once built.
 */
package com.talletro.sdk.android.ipc.rtcv2.message;

/** A message from a camera or the RTC core as posted on EventBus: its sender, text and code. */
public abstract class IPCMsgEvent {
	private final String destURI;
	private final String msg;
	private final int code;

	protected IPCMsgEvent(String destURI, String msg, int code) {
		this.destURI = destURI;
		this.msg = msg;
		this.code = code;
	}

	public String getDestURI() {
		return destURI;
	}

	public String getMsg() {
		return msg;
	}

	public int getCode() {
		return code;
	}
}
