package com.manager.device.media.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Talk audio: while isRecording, a thread records the microphone (8 kHz, 16-bit mono PCM) and hands
 * each chunk to sendAudioToDev.
 */
public abstract class XMAudioManager {
    private static final int SAMPLE_RATE = 8000;
    /** Chunk size of the recorded PCM: 40 ms. */
    private static final int CHUNK = 640;
    protected Context context;
    protected volatile boolean isRecording;
    /** Whether the recorded audio is encoded for talk (true) rather than played back. */
    protected final boolean encode;
    private volatile Thread recordThread;

    protected XMAudioManager(boolean encode) {
        this.encode = encode;
    }

    public abstract void sendAudioToDev(byte[] audioData, int len);

    public abstract void setAudioDecibelListener(OnAudioDecibelListener listener);

    protected void startRecordThread() {
        if (recordThread != null) {
            return;
        }
        recordThread = new Thread(() -> {
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), CHUNK);
            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            byte[] pcm = new byte[CHUNK];
            recorder.startRecording();
            while (isRecording && recordThread == Thread.currentThread()) {
                int n = recorder.read(pcm, 0, pcm.length);
                if (n <= 0) {
                    break;
                }
                sendAudioToDev(pcm, n);
            }
            recorder.stop();
            recorder.release();
        }, "audio-record");
        recordThread.start();
    }

    protected void stopTalkThread() {
        recordThread = null;
    }
}
