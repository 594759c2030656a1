/*
 * Two ints with getters but no setters, so no method here changes them.
 */
package com.lib.sdk.bean.encode;

/** Audio stream of a video talk: the microphone's PCM sample rate and bits per sample. */
public class EncodeAudioBean {
    private int sampleRate;
    private int bit;

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBit() {
        return bit;
    }
}
