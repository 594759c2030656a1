/*
 * destURI and registerState are fixed by the constructor, and callCode is the only mutable field.
 */
package com.talletro.sdk.android.ipc.rtcv2.message;

/** The account's registration state (1 registered, 0 not) and the server's answer code. */
public class IPCAccountRegisterMsgEvent {
	private final String destURI;
	private final int registerState;
	/**
	 * The constructor doesn't set it, so it reads 0 until setCallCode runs.
	 */
	private int callCode;

	public IPCAccountRegisterMsgEvent(String destURI, int registerState) {
		this.destURI = destURI;
		this.registerState = registerState;
	}

	public String getDestURI() {
		return destURI;
	}

	public int getRegisterState() {
		return registerState;
	}

	public int getCallCode() {
		return callCode;
	}

	public void setCallCode(int callCode) {
		this.callCode = callCode;
	}
}
