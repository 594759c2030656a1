/*
 * startTalk registers with FunSDK and opens the talk, keeping its handle. A successful
 * MSG_START_TALK applies the speaker type and starts a thread that reads 640-byte microphone
 * chunks and sends each one with DevSendTalkData. The thread stops when micThread no longer points
 * to it or when a read or send fails. 640 bytes is 320 16-bit samples, which is 40 ms at 8 kHz.
 * stopTalk clears micThread and closes the talk.
 */
package com.manager.device.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;

/**
 * Talk to a device: opens the talk channel, sends the microphone's audio (8 kHz mono PCM) to the
 * device's speaker while it is open, and reports the start and stop results to its listener.
 */
public class TalkManager implements IFunSDKResult {
    private static final int SAMPLE_RATE = 8000;
    private final String devId;
    private final int chnId;
    private final OnTalkListener listener;
    private int userId;
    private int talkHandle;
    private int speakerType;
    /**
     * volatile because the mic thread checks it on every loop.
     */
    private volatile Thread micThread;

    public TalkManager(String devId, int chnId, OnTalkListener listener) {
        this.devId = devId;
        this.chnId = chnId;
        this.listener = listener;
    }

    /** Two-way talk keeps the device's sound playing while the microphone sends. */
    public void startTalk(boolean doubleDirection) {
        userId = FunSDK.GetId(userId, this);
        talkHandle = FunSDK.DevStartTalk(userId, devId, chnId, doubleDirection ? 1 : 0, 0);
    }

    public void setSpeakerType(int speakerType) {
        this.speakerType = speakerType;
        // With no talk open yet, the type is only stored; it is applied when the start result
        // arrives.
        if (talkHandle != 0) {
            FunSDK.DevSetTalkSpeakerType(talkHandle, speakerType);
        }
    }

    public void stopTalk() {
        // The mic loop sees this after its current read and then releases the recorder itself.
        micThread = null;
        if (talkHandle != 0) {
            FunSDK.DevStopTalk(talkHandle);
            talkHandle = 0;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.what == FunSDK.MSG_START_TALK) {
            if (msg.arg1 >= 0 && talkHandle != 0) {
                FunSDK.DevSetTalkSpeakerType(talkHandle, speakerType);
                startMic();
            }
            if (listener != null) {
                // The listener gets arg1 even when it is negative and no microphone was started.
                listener.onStartTalkResult(msg.arg1);
            }
        } else if (msg.what == FunSDK.MSG_STOP_TALK && listener != null) {
            listener.onStopTalkResult(msg.arg1);
        }
        return 0;
    }

    private void startMic() {
        // The handle is captured so the thread keeps sending on its own talk after stopTalk resets
        // talkHandle to 0.
        final int handle = talkHandle;
        micThread = new Thread(() -> {
            // The record buffer is at least 640 bytes so one full chunk always fits.
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), 640);
            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            byte[] pcm = new byte[640];
            recorder.startRecording();
            while (micThread == Thread.currentThread()) {
                int n = recorder.read(pcm, 0, pcm.length);
                if (n <= 0 || FunSDK.DevSendTalkData(handle, pcm, n) < 0) {
                    break;
                }
            }
            recorder.stop();
            recorder.release();
        }, "talk-mic");
        micThread.start();
    }

    public interface OnTalkListener {
        void onStartTalkResult(int result);

        void onStopTalkResult(int result);

        void onTalkDisconnect();

        void onVoiceOperateResult(int type, int result);
    }
}
