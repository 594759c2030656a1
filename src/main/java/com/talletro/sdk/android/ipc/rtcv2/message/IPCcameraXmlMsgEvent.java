/*
 * Extends IPCMsgEvent with a single settable field.
 */
package com.talletro.sdk.android.ipc.rtcv2.message;

/** A camera's XML or JSON message, with the API it answers. */
public class IPCcameraXmlMsgEvent extends IPCMsgEvent {
	/**
	 * Null until set. IPCMsgHandler's parsers produce such a cmd name, or null when none is found.
	 */
	private String msgApiType;

	public IPCcameraXmlMsgEvent(String destURI, String msg, int code) {
		super(destURI, msg, code);
	}

	public String getMsgApiType() {
		return msgApiType;
	}

	public void setMsgApiType(String msgApiType) {
		this.msgApiType = msgApiType;
	}
}
