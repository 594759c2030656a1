/*
 * Holds thirteen string constants in a source-retention annotation that the compiler drops; all
 * but the two audio-talk values equal their own field names.
 */
package com.lorreno.opensdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DeviceAbility {

    String AUDIO_TALK = "AudioTalk";
    String RTSV1 = "RTSV1";
    String RTSV2 = "RTSV2";
    String PBSV1 = "PBSV1";
    String PBSV2 = "PBSV2";
    String TSV1 = "TSV1";
    String TSV2 = "TSV2";
    String AUDIO_TALK_V_1 = "AudioTalkV1";
    String TSVO = "TSVO";
    String TSVS = "TSVS";
    String LRRF = "LRRF";
    String HSEncrypt = "HSEncrypt";
    String TCM = "TCM";
}
