/*
 * Each constant carries a fixed int code, and the lookup maps a code back to its constant.
 */
package com.talletro.sdk.android.ipc.rtcv2.utils;

/**
 * Why a frame is taken from a render: the code goes to the native side with getRenderFrame and
 * comes back as the message type of the frame it delivers.
 */
public enum IPCGetFrameFunctionType {
	FRAME_SNAPSHOT(1),
	FRAME_THUMBNAIL(2);

	private final int functionCode;

	IPCGetFrameFunctionType(int functionCode) {
		this.functionCode = functionCode;
	}

	public int getFunctionCode() {
		return functionCode;
	}

	/**
	 * A linear scan of the constants: 2 gives FRAME_THUMBNAIL, and any code other than 1 or 2
	 * gives null.
	 */
	public static IPCGetFrameFunctionType getSipTypeByRespondCmd(int cmd) {
		for (IPCGetFrameFunctionType type : values()) {
			if (type.functionCode == cmd) {
				return type;
			}
		}
		return null;
	}
}
