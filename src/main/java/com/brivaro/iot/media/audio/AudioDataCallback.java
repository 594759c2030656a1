/*
 * AudioRecordUtils calls this on its recording thread with a new array sized to the bytes read.
 */
package com.brivaro.iot.media.audio;

/** Receives each buffer of recorded PCM. */
public interface AudioDataCallback {

    void onAudioData(byte[] data);
}
