package com.manager.device.media.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Talk audio: while isRecording, a thread records the microphone (by default 8 kHz, 16-bit mono PCM;
 * initAudio sets another format) and hands each chunk to sendAudioToDev.
 */
public abstract class XMAudioManager {
    private int sampleRate = 8000;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    protected Context context;
    protected volatile boolean isRecording;
    /** Whether the recorded audio is encoded for talk (true) rather than played back. */
    protected final boolean encode;
    private volatile Thread recordThread;

    protected XMAudioManager(boolean encode) {
        this.encode = encode;
    }

    /** Sets the recording format: sample rate in Hz, an AudioFormat encoding and channel config. */
    public void initAudio(int sampleRate, int audioFormat, int channelConfig) {
        this.sampleRate = sampleRate;
        this.audioFormat = audioFormat;
        this.channelConfig = channelConfig;
    }

    public abstract void sendAudioToDev(byte[] audioData, int len);

    public abstract void setAudioDecibelListener(OnAudioDecibelListener listener);

    protected void startRecordThread() {
        if (recordThread != null) {
            return;
        }
        recordThread = new Thread(() -> {
            // Chunks of 40 ms of mono samples.
            int chunk = sampleRate / 25 * (audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2);
            int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat), chunk);
            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    channelConfig, audioFormat, size);
            byte[] pcm = new byte[chunk];
            // A microphone that is busy or not allowed leaves the recorder uninitialised: it is
            // released and a later start may try again.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                recorder.release();
                if (recordThread == Thread.currentThread()) {
                    recordThread = null;
                }
                return;
            }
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
