/*
 * Two public fields whose JSONField names give the keys Number and FileName.
 */
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** A custom audio file on the device (an item of OpSpecifyAudio's CustomAudioList). */
public class VoiceReplyBean {
    @JSONField(name = "Number")
    public int number;
    @JSONField(name = "FileName")
    public String fileName;
}
