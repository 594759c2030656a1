/*
 * destURI and content are fixed at construction, while rtcType and stateCode are set afterwards
 * through setters.
 */
package com.talletro.sdk.android.ipc.rtcv2.message;

/** Content the RTC core received from a peer, with its type and state code. */
public class IPCOnReceivedMsgEvent {
	private final String destURI;
	private final String content;
	/**
	 * Both int fields read 0 until their setters run, so a 0 can't tell an unset field from a real
	 * value.
	 */
	private int rtcType;
	private int stateCode;

	public IPCOnReceivedMsgEvent(String destURI, String content) {
		this.destURI = destURI;
		this.content = content;
	}

	public String getDestURI() {
		return destURI;
	}

	public String getContent() {
		return content;
	}

	public int getRtcType() {
		return rtcType;
	}

	public void setRtcType(int rtcType) {
		this.rtcType = rtcType;
	}

	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}
}
