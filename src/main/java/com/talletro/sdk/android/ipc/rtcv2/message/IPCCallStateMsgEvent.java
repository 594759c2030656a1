/*
 * Every field is final and set only by the constructor, so an event never changes after it is
 * built; it has getters only.
 */
package com.talletro.sdk.android.ipc.rtcv2.message;

/** A call's state (1 connected, 0 closed) and the answer code. */
public class IPCCallStateMsgEvent {
	private final String destURI;
	private final int callState;
	private final int callRspCode;

	public IPCCallStateMsgEvent(String destURI, int callState, int callRspCode) {
		this.destURI = destURI;
		this.callState = callState;
		this.callRspCode = callRspCode;
	}

	public String getDestURI() {
		return destURI;
	}

	public int getCallState() {
		return callState;
	}

	public int getCallRspCode() {
		return callRspCode;
	}
}
