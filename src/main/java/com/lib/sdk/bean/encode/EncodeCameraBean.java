/*
 * Holds a video part and an audio part behind getters only; either may be null, so check it before
 * use.
 */
package com.lib.sdk.bean.encode;

/**
 * Video talk configuration sent to the device as JSON when the talk starts: the phone camera's
 * video stream and the microphone's audio stream.
 */
public class EncodeCameraBean {
    private EncodeVideoBean videoinfo;
    private EncodeAudioBean audioinfo;

    public EncodeVideoBean getVideoinfo() {
        return videoinfo;
    }

    public EncodeAudioBean getAudioinfo() {
        return audioinfo;
    }
}
