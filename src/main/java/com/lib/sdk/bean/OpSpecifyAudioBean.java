/*
 * Holds a command text and a file number with accessors; JSONField maps them to the keys Cmd and
 * Number.
 */
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** Command OpSpecifyAudio: list the device's custom audio files or play one by its number. */
public class OpSpecifyAudioBean {
    @JSONField(name = "Cmd")
    private String cmd;
    /**
     * An int, so it is 0 until set.
     */
    @JSONField(name = "Number")
    private int number;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
