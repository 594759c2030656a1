/*
 * Holds three public groups of public booleans whose field names match the JSON keys letter for
 * letter; a group stays null until set, so callers must check it before reading a flag.
 */
package com.lib.sdk.bean;

/**
 * Device config SystemFunction: the device's abilities, one public group per kind, each ability a
 * public boolean; the JSON as the device sent it is kept too.
 */
public class SystemFunctionBean {
    public AlarmFunction AlarmFunction;
    public EncodeFunction EncodeFunction;
    public OtherFunction OtherFunction;
    /**
     * Only a setter exists, and the text is stored as given.
     */
    private String originalJson;

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public static class AlarmFunction {
        public boolean MotionDetect;
        public boolean BlindDetect;
        public boolean LossDetect;
    }

    public static class EncodeFunction {
        public boolean DoubleStream;
        public boolean SnapStream;
        public boolean SmartH264;
    }

    public static class OtherFunction {
        public boolean SupportPTZ;
        public boolean SupportTalk;
        public boolean SupportMultiLens;
    }
}
