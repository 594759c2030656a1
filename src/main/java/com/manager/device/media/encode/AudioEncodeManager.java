/*
 * Records audio through the inherited record thread and passes the buffers given to sendAudioToDev
 * to an OnAudioEncodeListener instead of a device. Recording runs between startAudioRecord and
 * stopAudioRecord, and release stops it and drops the context.
 */
package com.manager.device.media.encode;

import android.content.Context;

import com.manager.device.media.audio.OnAudioDecibelListener;
import com.manager.device.media.audio.XMAudioManager;

/**
 * 音频编码模块
 * 
 */
public class AudioEncodeManager extends XMAudioManager {

	/**
	 * 音频编码监听
	 * 
	 */
	public interface OnAudioEncodeListener {
		void onAudioDataResult(byte[] data, int length);
	}

	private OnAudioEncodeListener encodeListener;

	public AudioEncodeManager(Context context) {
		super(true);
		this.context = context;
	}

	public void release() {
		stopAudioRecord();
		context = null;
	}

	@Override
	public void sendAudioToDev(byte[] audioData, int len) {
		// Without a listener the data is dropped.
		if (encodeListener != null) {
			encodeListener.onAudioDataResult(audioData, len);
		}
	}

	@Override
	public void setAudioDecibelListener(OnAudioDecibelListener listener) {

	}

	public void setOnAudioEncodeListener(OnAudioEncodeListener listener) {
		encodeListener = listener;
	}

	public void startAudioRecord() {
		isRecording = true;
		startRecordThread();
	}

	public void stopAudioRecord() {
		isRecording = false;
		stopTalkThread();
	}
}
