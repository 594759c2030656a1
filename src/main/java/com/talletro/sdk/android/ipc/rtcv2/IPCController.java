package com.talletro.sdk.android.ipc.rtcv2;

import android.util.Log;

import com.talletro.sdk.android.ipc.rtcv2.utils.IPCGetFrameFunctionType;
import com.talletro.sdk.android.ipc.rtcv2.utils.IPCLog;
import com.talletro.webrtc.ViEAndroidGLES20;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static facade over TalletroIPCRTCNativeV2Lib. Every *Async method queues its work on one shared
 * single-thread executor, so async calls run one at a time in submission order. They return 0
 * straight away, and the real result reaches only the callback, which runs on the executor thread.
 */
public class IPCController {
	/**
	 * This is a single worker thread shared by all async calls, so a slow native call delays every
	 * call queued after it. The executor is never shut down in this class.
	 */
	private static ExecutorService IPCThreadExecutor = Executors
			.newSingleThreadExecutor();
	static {
		// The native library is loaded when the class initializes. A load failure is only printed,
		// so the first native call fails later instead of here.
		try {
			System.loadLibrary("WulianIPCRTCV2Lib");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		// This is the same library name again. It is a second attempt after any failure of the
		// first, and it has no effect once the library is already loaded.
		try {
			System.loadLibrary("WulianIPCRTCV2Lib");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	public static void setLog(boolean isLog) {
		IPCLog.setLoger(isLog);
		TalletroIPCRTCNativeV2Lib.setLog(isLog);
	}

	public static String getCoreRTCVersion() {
		return TalletroIPCRTCNativeV2Lib.getCoreMMSVersion();
	}

	public static int setRender(String render, ViEAndroidGLES20 moViEAndroidGLES) {
		return TalletroIPCRTCNativeV2Lib.setRender(render, moViEAndroidGLES);
	}

	public static int setRenderFlag(String render) {
		return TalletroIPCRTCNativeV2Lib.setRenderFlag(render);
	}

	public static int getRenderFrame(String render,
			IPCGetFrameFunctionType type) {
		return TalletroIPCRTCNativeV2Lib.getRenderFrame(render,
				type.getFunctionCode());
	}

	/**
	 * This returns true only for an exact, case-sensitive match with the single listed model
	 * string. A null phone gives false.
	 */
	public static boolean getPhoneModelList(String phone) {
		String phoneModelList = "SM-G9350";
		boolean answer = phoneModelList.equals(phone);
		System.out.println("answer=" + answer);
		return answer;
	}

	public static int setVideoPictureInvert(String render, boolean openOrClose) {
		return TalletroIPCRTCNativeV2Lib.setVideoPictureInvert(render,
				openOrClose);
	}

	/**
	 * Recording is stopped first, and play is always stopped afterwards. Only the recording result
	 * is returned, so a failure to stop play goes unreported.
	 */
	private static int handleStopPlayAndRecordAudio() {
		int result = stopRecordAudio();
		stopPlayAudio();
		return result;
	}

	/**
	 * 
	 * STOP audio Recording and play
	 * 
	 * @return result
	 */
	public static int stopPlayAndRecordAudio() {
		return handleStopPlayAndRecordAudio();
	}

	/**
	 * 
	 * STOP AUDIO RECORDING AND PLAY ASYNC
	 * 
	 * @return result
	 */
	public static int stopPlayAndRecordAudioAsync(
			final IPCResultCallBack callback) {
		IPCThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				int result = handleStopPlayAndRecordAudio();
				if (callback != null) {
					callback.getResult(result);
				}
			}
		});
		return 0;
	}

	/**
	 * The steps run in order and each one runs only if the previous one returned 0. The first
	 * nonzero code is returned and later steps are skipped. Any steps that already succeeded stay
	 * in effect; nothing is undone.
	 */
	private static int handlePlayAndRecordAudio() {
		int result = IPCMsgController.InfoConfigVoiceIntercomOutput();
		if (result == 0) {
			// The WebRTC flag is set to true here, unlike the record-only path, which sets it to
			// false.
			TalletroIPCRTCNativeV2Lib.setRecordAudioWebRtcFlag(true);
			result = TalletroIPCRTCNativeV2Lib.setRecordAudio(true);
		}
		if (result ==0){
			result = IPCMsgController.InfoConfigVoiceIntercomInput();
		}

		if (result == 0) {
			TalletroIPCRTCNativeV2Lib.setPlayAudioWebRtcFlag(true);
			result = TalletroIPCRTCNativeV2Lib.setPlayAudio(true);
		}

		return result;
	}

	/**
	 * 
	 * open audio Recording and play
	 * 
	 * @return result
	 */
	public static int playAndRecordAudio() {
		return handlePlayAndRecordAudio();
	}

	/**
	 * 
	 * open audio Recording and play async
	 * 
	 * @return result
	 */
	public static int playAndRecordAudioAsync(final IPCResultCallBack callback) {
		IPCThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				int result = handlePlayAndRecordAudio();
				if (callback != null) {
					callback.getResult(result);
				}
			}
		});
		return 0;
	}

	/**
	 * Recording is stopped first. Play starts only if that stop returns 0, so a failed stop leaves
	 * play off.
	 */
	private static int handlePlayAudio() {
		int result = stopRecordAudio();

		if (result == 0) {
			result = IPCMsgController.InfoConfigVoiceIntercomOutput();
			// This log text names a different call from the one made just above.
			Log.d("ipcdebug", "result = IPCMsgController.InfoConfigVoiceMute(false);");
		}


		if (result == 0) {
			// This is play-only mode, so the WebRTC play flag is cleared before play is turned on.
			TalletroIPCRTCNativeV2Lib.setPlayAudioWebRtcFlag(false);
			result=TalletroIPCRTCNativeV2Lib.setPlayAudio(true);
		}

		return result;
	}

	/**
	 * 
	 * close audio Recording and OPEN play
	 * 
	 * @return result
	 */
	public static int playAudio() {
		return handlePlayAudio();
	}

	/**
	 * 
	 * close audio Recording and OPEN play async
	 * 
	 * @return result
	 */
	public static int playAudioAsync(final IPCResultCallBack callback) {
		IPCThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				int result = handlePlayAudio();
				if (callback != null) {
					callback.getResult(result);
				}
			}
		});
		return 0;
	}

	/**
	 * The flag is cleared before play is stopped, the mirror of how play is started. Only the
	 * setPlayAudio result is returned.
	 */
	private static int handleStopPlayAudio() {
		TalletroIPCRTCNativeV2Lib.setPlayAudioWebRtcFlag(false);
		return TalletroIPCRTCNativeV2Lib.setPlayAudio(false);
	}

	/**
	 * 
	 * close audio play
	 * 
	 * @return result
	 */
	public static int stopPlayAudio() {
		return handleStopPlayAudio();
	}

	/**
	 * 
	 * close audio play async
	 * 
	 * @return result
	 */
	public static int stopPlayAudioAsync(final IPCResultCallBack callback) {
		IPCThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				int result = handleStopPlayAudio();
				if (callback != null) {
					callback.getResult(result);
				}
			}
		});
		return 0;
	}

	/**
	 * Play is stopped first and its result is ignored, so recording proceeds even if stopping play
	 * failed.
	 */
	private static int handleRecordAudio() {
		stopPlayAudio();
		int result = IPCMsgController.InfoConfigVoiceIntercomInput();
		if (result == 0) {
			// This is record-only mode, so the WebRTC record flag is false, unlike the combined
			// play-and-record path.
			TalletroIPCRTCNativeV2Lib.setRecordAudioWebRtcFlag(false);
			result = TalletroIPCRTCNativeV2Lib.setRecordAudio(true);
		}
		return result;
	}

	/**
	 * 
	 * OPEN audio Recording and CLOSE play
	 * 
	 * @return result
	 */
	public static int recordAudio() {
		return handleRecordAudio();
	}

	/**
	 * 
	 * OPEN audio Recording and CLOSE play async
	 * 
	 * @return result
	 */
	public static int recordAudioAsync(final IPCResultCallBack callback) {
		IPCThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				int result = handleRecordAudio();
				if (callback != null) {
					callback.getResult(result);
				}
			}
		});
		return 0;
	}

	/**
	 * The flag is cleared before recording is stopped. Only the setRecordAudio result is returned.
	 */
	private static int handleStopRecordAudio() {
		TalletroIPCRTCNativeV2Lib.setRecordAudioWebRtcFlag(false);
		return TalletroIPCRTCNativeV2Lib.setRecordAudio(false);
	}

	/**
	 * CLOSE audio Recording
	 * 
	 * @return result
	 */
	public static int stopRecordAudio() {
		return handleStopRecordAudio();
	}

	/**
	 * STOP audio Recording ASYNC
	 * 
	 * @return result
	 */
	public static int stopRecordAudioAsync(final IPCResultCallBack callback) {
		IPCThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				int result = handleStopRecordAudio();
				if (callback != null) {
					callback.getResult(result);
				}
			}
		});
		return 0;
	}

	private static int handleAdjustToPlayVolume(final int volume) {
		return TalletroIPCRTCNativeV2Lib.adjustToPlayVolume(volume);
	}

	/**
	 * ADJUST PLAY VOLUME
	 * 
	 * @return result
	 */
	public static int adjustToPlayVolume(int volume) {
		return handleAdjustToPlayVolume(volume);
	}

	/**
	 * ADJUST PLAY VOLUME ASYNC
	 * 
	 * @return result
	 */
	public static int adjustToPlayVolumeAsync(
			final IPCResultCallBack callback, final int volume) {
		IPCThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				int result = handleAdjustToPlayVolume(volume);
				if (callback != null) {
					callback.getResult(result);
				}
			}
		});
		return 0;
	}

	private static int handleAdjustToRecordVolume(final int volume) {
		return TalletroIPCRTCNativeV2Lib.adjustToRecordVolume(volume);
	}

	/**
	 * ADJUST RECORD VOLUME
	 * 
	 * @return result
	 */
	public static int adjustToRecordVolume(int volume) {
		return handleAdjustToRecordVolume(volume);
	}

	/**
	 * ADJUST RECORD VOLUME ASYNC
	 * 
	 * @return result
	 */
	public static int adjustToRecordVolumeAsync(
			final IPCResultCallBack callback, final int volume) {
		IPCThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				int result = handleAdjustToRecordVolume(volume);
				if (callback != null) {
					callback.getResult(result);
				}
			}
		});
		return 0;
	}

	private static int handleRtcNetChanged() {
		return TalletroIPCRTCNativeV2Lib.RtcNetChange();
	}

	/**
	 * RTC NET CHANGED
	 * 
	 * @return result
	 */
	public static int RtcNetChanged() {
		return handleRtcNetChanged();
	}

	private static int handleInitRTC() {
		return TalletroIPCRTCNativeV2Lib.initRTC();
	}

	/**
	 * 
	 * INIT RTC
	 * 
	 * @return result
	 */
	public static int initRTC() {
		return handleInitRTC();
	}

	/**
	 * 
	 * INIT RTC ASYNC
	 * 
	 * @return result
	 */
	public static int initRTCAsync(final IPCResultCallBack callback) {
		IPCThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				int result = handleInitRTC();
				if (callback != null) {
					callback.getResult(result);
				}
			}
		});
		return 0;
	}

	private static int handleDestroyRTC() {
		return TalletroIPCRTCNativeV2Lib.destroyRTC();
	}

	/**
	 * 
	 * DESTROY RTC
	 * 
	 * @return result
	 */
	public static int destroyRTC() {
		return handleDestroyRTC();
	}

	/**
	 * 
	 * DESTROY RTC ASYNC
	 * 
	 * @return result
	 */
	public static int destroyRTCAsync(final IPCResultCallBack callback) {
		IPCThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				int result = handleDestroyRTC();
				if (callback != null) {
					callback.getResult(result);
				}
			}
		});
		return 0;
	}

	/**
	 * The three strings go to addAccount in this exact order: id, key, sid.
	 */
	private static int handleRegisterAccount(String id, String key, String sid) {
		return TalletroIPCRTCNativeV2Lib.addAccount(id, key, sid);
	}

	/**
	 * Register Account
	 * 
	 * @param Id
	 * @param Key
	 * @param Sid
	 * @return
	 */
	public static int registerAccount(String Id, String Key, String Sid) {
		return handleRegisterAccount(Id, Key, Sid);
	}

	/**
	 * Register Account ASYNC
	 * 
	 * @param userName
	 * @param password
	 * @param endPoint
	 * @return result
	 */
	public static int registerAccountAsync(final IPCResultCallBack callback,
			final String userName, final String password, final String endPoint) {
		IPCThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				int result = handleRegisterAccount(userName, password, endPoint);
				if (callback != null) {
					callback.getResult(result);
				}
			}
		});
		return 0;
	}

	private static int handleUnRegisterAccount() {
		return TalletroIPCRTCNativeV2Lib.deleteAccount();
	}

	/**
	 * Un Register Account
	 * 
	 * @return
	 */
	public static int unRegisterAccount() {
		return handleUnRegisterAccount();
	}

	/**
	 * UnRegister Account ASYNC
	 * 
	 * @return result
	 */
	public static int unRegisterAccountAsync(final IPCResultCallBack callback) {
		IPCThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				int result = handleUnRegisterAccount();
				if (callback != null) {
					callback.getResult(result);
				}
			}
		});
		return 0;
	}

	private static int handleMakeCall(String DestID, String DestEndPoint) {
		return TalletroIPCRTCNativeV2Lib.makeCall(DestID, DestEndPoint);
	}

	/**
	 * Call
	 * 
	 * @param DestID
	 * @param DestEndPoint
	 * @return
	 */
	public static int makeCall(String DestID, String DestEndPoint) {
		return handleMakeCall(DestID, DestEndPoint);
	}

	/**
	 * Call Async
	 * 
	 * @param DestID
	 * @param DestEndPoint
	 * @return result
	 */
	public static int makeCallAsync(final IPCResultCallBack callback,
			final String DestID, final String DestEndPoint) {
		IPCThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				int result = handleMakeCall(DestID, DestEndPoint);
				if (callback != null) {
					callback.getResult(result);
				}
			}
		});
		return 0;
	}

	public static int getCallDqInfo() {
		return TalletroIPCRTCNativeV2Lib.getCallDqInfo();
	}

	public static int getCallSpeedInfo() {
		return TalletroIPCRTCNativeV2Lib.getCallSpeed();
	}

	private static int handleCloseAllVideo() {
		return TalletroIPCRTCNativeV2Lib.closeAllVideo();
	}

	private static int handleCloseAllVideoRefresh() {
		return TalletroIPCRTCNativeV2Lib.closeAllVideoRefresh();
	}

	/**
	 * Close All Video
	 * 
	 * @return
	 */
	public static int closeAllVideo() {
		return handleCloseAllVideo();
	}

	/**
	 * Decode a NAL unit
	 * 
	 * @return
	 */
	public static int DecoderNal(byte[] nalData, int nalLen) {
		// An empty render string is passed. Callers cannot choose a target here.
		return TalletroIPCRTCNativeV2Lib.DecoderNal("", nalData, nalLen);
	}

	/**
	 * Close All Video and report the result to the callback
	 * 
	 * @return
	 */
	public static int closeAllVideoAsync(final IPCResultCallBack callback) {
		int result = handleCloseAllVideo();
		if (callback != null) {
			callback.getResult(result);
		}
		return 0;
	}

	/**
	 * Like closeAllVideoAsync, this runs on the caller's thread. The callback gets the native
	 * result, and the return value is always 0.
	 */
	public static int closeAllVideoAsyncRefresh(final IPCResultCallBack callback) {
		int result = handleCloseAllVideoRefresh();
		if (callback != null) {
			callback.getResult(result);
		}
		return 0;
	}

	/**
	 * Change Reoplay
	 * 
	 * @return int
	 */
	public static int changeReplay(String uri, String status) {
		return TalletroIPCRTCNativeV2Lib.changeReplay(uri, status);
	}

	/**
	 * Change Play
	 * 
	 * @return int
	 */
	public static int changePlay(String uri, String status) {
		return TalletroIPCRTCNativeV2Lib.changePlay(uri, status);
	}
	public static int queryHistory(String uri, String status) {
		return TalletroIPCRTCNativeV2Lib.queryHistory(uri, status);
	}
	/**
	 * Replay History
	 * 
	 * @param callback
	 * @param uri
	 * @param status
	 * @param time
	 */
	public static void changeHistory(final IPCReplayCallBack callback,
			String uri,String status,long time) {
		IPCReplay.setCallBack(callback);
		int result = TalletroIPCRTCNativeV2Lib.changeHistory(uri, status, time);
		if (result == -1) {
			if (callback != null) {
				callback.status(result);
			}
		}
		return;
	}
}
