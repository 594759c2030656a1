/*
 * A plain mutable holder: every setter stores its value unchecked and every getter returns it. It
 * holds no logic and opens nothing itself, so keeping the values matched to the actual player is
 * up to the code that uses it.
 */
package com.manager.device.media.attribute;

/**
 * State of one player: the device and channel it plays, its play handle and state, the stream
 * and video size, and the files it last wrote.
 */
public class PlayerAttribute<T> {
    private String devId;
    private int chnnel;
    /**
     * A handle from FunSDK; MonitorManager stores the value MediaRealPlay returns here.
     */
    private int playHandle;
    /**
     * -1 until a state is set; the ints used for states are not checked here.
     */
    private int playState = -1;
    /**
     * 0 until it is set.
     */
    private int streamType;
    private int videoWidth;
    private int videoHeight;
    /**
     * 0 until it is set.
     */
    private float videoScale;
    private int videoMode;
    private int playSpeed;
    private boolean record;
    private boolean sound;
    private boolean videoFullScreen;
    /**
     * Path where a temporary image is saved; null until it is set.
     */
    private String tempSaveImagePath;
    /**
     * Path where a temporary video is saved; null until it is set.
     */
    private String tempSaveVideoPath;
    private String recordFileName;

    /**
     * devId stays null until setDevId is called.
     */
    public PlayerAttribute() {
    }

    public PlayerAttribute(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getChnnel() {
        return chnnel;
    }

    public void setChnnel(int chnnel) {
        this.chnnel = chnnel;
    }

    public int getPlayHandle() {
        return playHandle;
    }

    public void setPlayHandle(int playHandle) {
        this.playHandle = playHandle;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public float getVideoScale() {
        return videoScale;
    }

    public void setVideoScale(float videoScale) {
        this.videoScale = videoScale;
    }

    public int getVideoMode() {
        return videoMode;
    }

    public void setVideoMode(int videoMode) {
        this.videoMode = videoMode;
    }

    public int getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(int playSpeed) {
        this.playSpeed = playSpeed;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isVideoFullScreen() {
        return videoFullScreen;
    }

    public void setVideoFullScreen(boolean videoFullScreen) {
        this.videoFullScreen = videoFullScreen;
    }

    public String getTempSaveImagePath() {
        return tempSaveImagePath;
    }

    public void setTempSaveImagePath(String tempSaveImagePath) {
        this.tempSaveImagePath = tempSaveImagePath;
    }

    public String getTempSaveVideoPath() {
        return tempSaveVideoPath;
    }

    public void setTempSaveVideoPath(String tempSaveVideoPath) {
        this.tempSaveVideoPath = tempSaveVideoPath;
    }

    public String getRecordFileName() {
        return recordFileName;
    }

    public void setRecordFileName(String recordFileName) {
        this.recordFileName = recordFileName;
    }
}
