/*
 * start opens the microphone and spawns a thread that reads until stop clears the shared flag.
 * That same thread then stops and releases the recorder.
 */
package com.brivaro.iot.media.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/** Records 8 kHz mono PCM from the microphone and hands each buffer to a callback. */
public class AudioRecordUtils {
    private static final int RATE = 8000;

    /**
     * Volatile, so the recording thread sees the write made by stop; every running loop reads this
     * one flag.
     */
    private volatile boolean running;

    public void start(AudioDataCallback callback) {
        int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        running = true;
        new Thread(() -> {
            byte[] buffer = new byte[size];
            record.startRecording();
            while (running) {
                int n = record.read(buffer, 0, size);
                if (n > 0) {
                    // The buffer is reused on each pass, so every callback gets its own copy of
                    // just the n bytes read; at 16-bit mono 8 kHz, 16000 bytes is one second.
                    callback.onAudioData(java.util.Arrays.copyOf(buffer, n));
                }
            }
            // Runs only after the loop ends, so stop returns before the microphone is released.
            record.stop();
            record.release();
        }, "iot-audio-record").start();
    }

    public void stop() {
        running = false;
    }
}
