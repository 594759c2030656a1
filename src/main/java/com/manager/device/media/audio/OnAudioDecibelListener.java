/*
 * Callback that receives one decibel value per call.
 */
package com.manager.device.media.audio;

/** The loudness (dB) of the recorded audio. */
public interface OnAudioDecibelListener {
    void onVolume(double decibel);
}
