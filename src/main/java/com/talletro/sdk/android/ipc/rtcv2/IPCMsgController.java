/*
 * The direction is held in one volatile static string that stays "" until either setter runs. The
 * setters always return 0, and the latest call wins.
 */
package com.talletro.sdk.android.ipc.rtcv2;

/**
 * The voice intercom direction configured for the call before audio starts: output (the phone
 * plays the camera's sound) or input (the phone's microphone goes to the camera).
 */
public class IPCMsgController {
	private static volatile String voiceIntercom = "";

	public static int InfoConfigVoiceIntercomOutput() {
		voiceIntercom = "output";
		return 0;
	}

	public static int InfoConfigVoiceIntercomInput() {
		voiceIntercom = "input";
		return 0;
	}

	public static String getVoiceIntercom() {
		return voiceIntercom;
	}
}
