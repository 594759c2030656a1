/*
 * Holds the body of an OPFile command as public fields, each mapped by JSONField to its
 * capitalised key. Setters let callers fill it step by step, and the nested Parameter and
 * AudioFormat classes give the JSON its nesting: Parameter, with AudioFormat and Channel inside
 * it.
 */
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** Command OPFile: a file sent to the device (type, size, name, number, purpose, audio format). */
public class OPFileBean {
    @JSONField(name = "FileType")
    public int fileType;
    @JSONField(name = "FileSize")
    public int fileSize;
    @JSONField(name = "FileName")
    public String fileName;
    @JSONField(name = "FileNumber")
    public int fileNumber;
    @JSONField(name = "Action")
    public String action;
    @JSONField(name = "FilePurpose")
    public int filePurpose;
    @JSONField(name = "Parameter")
    public Parameter parameter = new Parameter();

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileNumber(int fileNumber) {
        this.fileNumber = fileNumber;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFilePurpose(int filePurpose) {
        this.filePurpose = filePurpose;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public static class Parameter {
        @JSONField(name = "AudioFormat")
        public AudioFormat audioFormat;
        @JSONField(name = "Channel")
        public int[] channel;

        public void setAudioFormat(AudioFormat audioFormat) {
            this.audioFormat = audioFormat;
        }

        public void setChannel(int[] channel) {
            this.channel = channel;
        }

        public static class AudioFormat {
            /**
             * Sizes and rates are plain ints with no range checks.
             */
            @JSONField(name = "BitRate")
            public int bitRate;
            @JSONField(name = "SampleBit")
            public int sampleBit;
            @JSONField(name = "SampleRate")
            public int sampleRate;

            public void setBitRate(int bitRate) {
                this.bitRate = bitRate;
            }

            public void setSampleBit(int sampleBit) {
                this.sampleBit = sampleBit;
            }

            public void setSampleRate(int sampleRate) {
                this.sampleRate = sampleRate;
            }
        }
    }
}
