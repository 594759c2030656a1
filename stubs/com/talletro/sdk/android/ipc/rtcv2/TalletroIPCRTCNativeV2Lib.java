package com.talletro.sdk.android.ipc.rtcv2;

import com.talletro.webrtc.ViEAndroidGLES20;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native IPC RTC library (JNI): keeps the RTC, account, call, render and audio
 * state, and answers through IPCEventCallBack (registration, call state, frames, camera messages)
 * and IPCReplay as the native side would. Media is not sent: a frame taken from a render is a
 * small grey RGB565 picture, and NAL data is accepted without decoding. Results: 0 done, -1 not
 * in a state to do it.
 */
public class TalletroIPCRTCNativeV2Lib {
	public static final int REGISTERED = 1, UNREGISTERED = 0, CALL_CONNECTED = 1, CALL_CLOSED = 0;
	private static final int FRAME_SIZE = 4;

	private static boolean initialized;
	private static String account;
	private static final Set<String> calls = new LinkedHashSet<>();
	private static final Map<String, ViEAndroidGLES20> renders = new HashMap<>();
	private static final Map<String, Boolean> audio = new HashMap<>();

	public static synchronized int setLog(boolean isLog) {
		return 0;
	}

	public static String getCoreMMSVersion() {
		return "stand-in-1.0";
	}

	public static synchronized int initRTC() {
		initialized = true;
		return 0;
	}

	public static synchronized int destroyRTC() {
		closeAllVideo();
		deleteAccount();
		initialized = false;
		return 0;
	}

	public static synchronized int RtcNetChange() {
		return initialized ? 0 : -1;
	}

	public static synchronized int addAccount(String id, String key, String sid) {
		if (!initialized || id == null || id.isEmpty()) {
			return -1;
		}
		boolean accepted = key != null && !key.isEmpty();
		account = accepted ? id : null;
		IPCEventCallBack.onRegisterState(id, accepted ? REGISTERED : UNREGISTERED, accepted ? 200 : 401);
		return 0;
	}

	public static synchronized int deleteAccount() {
		if (account == null) {
			return -1;
		}
		String id = account;
		account = null;
		IPCEventCallBack.onRegisterState(id, UNREGISTERED, 200);
		return 0;
	}

	public static synchronized int makeCall(String destId, String destEndPoint) {
		if (account == null || destId == null) {
			return -1;
		}
		calls.add(destId);
		IPCEventCallBack.onCallState(destId, CALL_CONNECTED, 200);
		return 0;
	}

	public static synchronized int closeAllVideo() {
		for (String dest : new ArrayList<>(calls)) {
			calls.remove(dest);
			IPCEventCallBack.onCallState(dest, CALL_CLOSED, 200);
		}
		audio.clear();
		return 0;
	}

	public static int closeAllVideoRefresh() {
		return closeAllVideo();
	}

	public static synchronized int getCallDqInfo() {
		return calls.isEmpty() ? -1 : 0;
	}

	public static synchronized int getCallSpeed() {
		return calls.isEmpty() ? -1 : 0;
	}

	public static synchronized int setRender(String render, ViEAndroidGLES20 view) {
		renders.put(render, view);
		return 0;
	}

	public static synchronized int setRenderFlag(String render) {
		return calls.contains(render) ? 0 : -1;
	}

	public static synchronized int getRenderFrame(String render, int functionCode) {
		if (!calls.contains(render)) {
			return -1;
		}
		byte[] rgb565 = new byte[FRAME_SIZE * FRAME_SIZE * 2];
		java.util.Arrays.fill(rgb565, (byte) 0x84);
		IPCEventCallBack.onYUVFrameReceive(render, functionCode, 0, rgb565, rgb565.length, FRAME_SIZE, FRAME_SIZE);
		return 0;
	}

	public static synchronized int setVideoPictureInvert(String render, boolean invert) {
		return calls.contains(render) ? 0 : -1;
	}

	public static int setRecordAudioWebRtcFlag(boolean flag) {
		return setAudio("recordWebRtc", flag);
	}

	public static int setRecordAudio(boolean on) {
		return setAudio("record", on);
	}

	public static int setPlayAudioWebRtcFlag(boolean flag) {
		return setAudio("playWebRtc", flag);
	}

	public static int setPlayAudio(boolean on) {
		return setAudio("play", on);
	}

	private static synchronized int setAudio(String what, boolean on) {
		if (calls.isEmpty()) {
			return -1;
		}
		audio.put(what, on);
		return 0;
	}

	public static synchronized int adjustToPlayVolume(int volume) {
		return calls.isEmpty() || volume < 0 ? -1 : 0;
	}

	public static synchronized int adjustToRecordVolume(int volume) {
		return calls.isEmpty() || volume < 0 ? -1 : 0;
	}

	public static synchronized int DecoderNal(String render, byte[] nal, int len) {
		return nal == null || len > nal.length ? -1 : 0;
	}

	public static synchronized int changeReplay(String uri, String status) {
		return answer(uri, "changeReplay", status);
	}

	public static synchronized int changePlay(String uri, String status) {
		return answer(uri, "changePlay", status);
	}

	public static synchronized int queryHistory(String uri, String status) {
		return answer(uri, "queryHistory", status);
	}

	public static synchronized int changeHistory(String uri, String status, long time) {
		if (!calls.contains(uri)) {
			return -1;
		}
		IPCReplay.onReplayStatus(0);
		return 0;
	}

	/** The camera on the call answers a replay/play request with a JSON message. */
	private static int answer(String uri, String cmd, String status) {
		if (!calls.contains(uri)) {
			return -1;
		}
		try {
			IPCEventCallBack.onJsonMessage(uri, 1,
					new JSONObject().put("cmd", cmd).put("status", status).toString(), 0);
		} catch (JSONException e) {
			return -1;
		}
		return 0;
	}
}
