/*
 * Holds the settings of one smart alarm handler: record and snapshot masks, an alarm output latch,
 * voice type and tip interval, LED mode, message and beep flags, an events string and an enable
 * flag. fastjson maps it through accessors annotated with the capitalized keys. Android moves it
 * between components as a Parcelable, and its write and read methods must list the ten fields in
 * one shared order.
 */
package com.lib.sdk.bean.iot;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SmartEventHandler implements Parcelable {

    private String RecordMask;
    private String SnapShotMask;
    private int AlarmOutLatch;
    /**
     * The int settings default to 0 when their key is absent, and no range is checked on set.
     */
    private int VoiceType;
    private int VoiceTipInterval;
    private int AlarmLedMode;
    private boolean GUIMsgTip;
    private boolean BeepTip;
    /**
     * A single String here, while the scene classes hold Events as a String array, so one cannot
     * be assigned to the other without conversion.
     */
    private String Events;
    private boolean Enable;

    public SmartEventHandler() {
    }

    @JSONField(name = "AlarmLedMode")
    public int getAlarmLedMode() {
        return AlarmLedMode;
    }

    @JSONField(name = "AlarmOutLatch")
    public int getAlarmOutLatch() {
        return AlarmOutLatch;
    }

    @JSONField(name = "Events")
    public String getEvents() {
        return Events;
    }

    @JSONField(name = "RecordMask")
    public String getRecordMask() {
        return RecordMask;
    }

    @JSONField(name = "SnapShotMask")
    public String getSnapShotMask() {
        return SnapShotMask;
    }

    @JSONField(name = "VoiceTipInterval")
    public int getVoiceTipInterval() {
        return VoiceTipInterval;
    }

    @JSONField(name = "VoiceType")
    public int getVoiceType() {
        return VoiceType;
    }

    @JSONField(name = "BeepTip")
    public boolean isBeepTip() {
        return BeepTip;
    }

    @JSONField(name = "Enable")
    public boolean isEnable() {
        return Enable;
    }

    @JSONField(name = "GUIMsgTip")
    public boolean isGUIMsgTip() {
        return GUIMsgTip;
    }

    @JSONField(name = "AlarmLedMode")
    public void setAlarmLedMode(int alarmLedMode) {
        AlarmLedMode = alarmLedMode;
    }

    @JSONField(name = "AlarmOutLatch")
    public void setAlarmOutLatch(int alarmOutLatch) {
        AlarmOutLatch = alarmOutLatch;
    }

    @JSONField(name = "BeepTip")
    public void setBeepTip(boolean beepTip) {
        BeepTip = beepTip;
    }

    @JSONField(name = "Enable")
    public void setEnable(boolean enable) {
        Enable = enable;
    }

    @JSONField(name = "Events")
    public void setEvents(String events) {
        Events = events;
    }

    @JSONField(name = "GUIMsgTip")
    public void setGUIMsgTip(boolean GUIMsgTip) {
        this.GUIMsgTip = GUIMsgTip;
    }

    @JSONField(name = "RecordMask")
    public void setRecordMask(String recordMask) {
        RecordMask = recordMask;
    }

    @JSONField(name = "SnapShotMask")
    public void setSnapShotMask(String snapShotMask) {
        SnapShotMask = snapShotMask;
    }

    @JSONField(name = "VoiceTipInterval")
    public void setVoiceTipInterval(int voiceTipInterval) {
        VoiceTipInterval = voiceTipInterval;
    }

    @JSONField(name = "VoiceType")
    public void setVoiceType(int voiceType) {
        VoiceType = voiceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order: RecordMask, SnapShotMask, four ints (AlarmOutLatch,
        // VoiceType, VoiceTipInterval, AlarmLedMode), GUIMsgTip, BeepTip, Events, Enable. The
        // Parcel constructor reads this exact sequence. Swapping two ints there would silently
        // exchange their values, and moving a string past an int misreads everything after it.
        dest.writeString(this.RecordMask);
        dest.writeString(this.SnapShotMask);
        dest.writeInt(this.AlarmOutLatch);
        dest.writeInt(this.VoiceType);
        dest.writeInt(this.VoiceTipInterval);
        dest.writeInt(this.AlarmLedMode);
        // Each boolean is written as one byte, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        dest.writeByte((byte) (this.GUIMsgTip ? 1 : 0));
        dest.writeByte((byte) (this.BeepTip ? 1 : 0));
        dest.writeString(this.Events);
        dest.writeByte((byte) (this.Enable ? 1 : 0));
    }

    protected SmartEventHandler(Parcel in) {
        this.RecordMask = in.readString();
        this.SnapShotMask = in.readString();
        this.AlarmOutLatch = in.readInt();
        this.VoiceType = in.readInt();
        this.VoiceTipInterval = in.readInt();
        this.AlarmLedMode = in.readInt();
        this.GUIMsgTip = in.readByte() != 0;
        this.BeepTip = in.readByte() != 0;
        this.Events = in.readString();
        this.Enable = in.readByte() != 0;
    }

    /**
     * CREATOR is the public static field Android looks up to rebuild instances. createFromParcel
     * calls the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<SmartEventHandler> CREATOR = new Creator<SmartEventHandler>() {
        @Override
        public SmartEventHandler createFromParcel(Parcel source) {
            return new SmartEventHandler(source);
        }

        @Override
        public SmartEventHandler[] newArray(int size) {
            return new SmartEventHandler[size];
        }
    };
}
