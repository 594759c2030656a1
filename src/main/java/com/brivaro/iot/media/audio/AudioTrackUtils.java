/*
 * start builds a streaming 8 kHz mono 16-bit track on the music stream, with the minimum buffer
 * size, and starts playing. stop halts and releases the track and clears the field, so a later
 * start builds a new track and a second stop does nothing.
 */
package com.brivaro.iot.media.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/** The 8 kHz mono PCM player for a call's sound. */
public class AudioTrackUtils {
    private static final int RATE = 8000;

    private AudioTrack track;

    public void start() {
        int size = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        track.play();
    }

    public void stop() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }
}
