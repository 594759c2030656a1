package com.lorreno.opensdk.media.cloud;

/**
 * 云存储回放参数对象
 */

public class CloudPlayParameter {
    //设备序列号
    private String deviceID;
    //设备或设备通道接入Token
    private String token;
    //播放接入Token
    private String playToken;
    //视频解码密钥
    private String decryptKey;
    //设备通道号
    private int channelID;
    //视频开始时间时间戳
    private long startTime;
    //播放录像区域ID
    private String recordRegionId;
    //视频类型(0:视频录像，1:图片）
    private int recordType;
    //视频l流传输超时时间
    private int timeout;
    //是否开启音频
    private boolean isOpenAudio;
    //是否回放
    private boolean isReplay = false;
    //录像播放速度
    private float speed;
    //预留字段
    private String productId;

    /**
     * Setters in this class store the value unchecked and return this, so calls can be chained. A
     * field never set keeps the Java default: null, 0, 0.0f or false.
     */
    public boolean isOpenAudio() {
        return isOpenAudio;
    }

    /**
     * 设置是否开启音频
     *
     * @param isOpenAudio true，开启音频
     * @return 播放参数对象
     */
    public CloudPlayParameter setOpenAudio(boolean isOpenAudio) {
        // Audio stays off unless this is called with true, because the field defaults to false.
        this.isOpenAudio = isOpenAudio;
        return this;
    }


    public String getPlayToken() {
        return playToken;
    }

    /**
     * 设置播放接入凭证
     *
     * @param playToken 播放接入凭证
     * @return 播放参数对象
     */
    public CloudPlayParameter setPlayToken(String playToken) {
        this.playToken = playToken;
        return this;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * 设置播放速度
     *
     * @param speed 播放速度
     * @return 播放参数对象
     */
    public CloudPlayParameter setSpeed(float speed) {
        // Stored as given. A speed that is never set stays 0.0f.
        this.speed = speed;
        return this;
    }

    public boolean isReplay() {
        return isReplay;
    }

    /**
     * 设置是否回放
     *
     * @param isReplay true，回放
     * @return 播放参数对象
     */
    public CloudPlayParameter setReplay(boolean isReplay) {
        // Defaults to false. It is initialised explicitly, though the Java default is the same.
        this.isReplay = isReplay;
        return this;
    }

    public String getRecordRegionId() {
        return recordRegionId;
    }

    /**
     * 设置视频区域ID
     *
     * @param recordRegionId 视频区域ID
     * @return 播放参数对象
     */
    public CloudPlayParameter setRecordRegionId(String recordRegionId) {
        this.recordRegionId = recordRegionId;
        return this;
    }

    public int getRecordType() {
        return recordType;
    }

    /**
     * 设置录像类型(0:视频录像，1:图片）
     *
     * @param recordType 录像类型
     * @return 播放参数对象
     */
    public CloudPlayParameter setRecordType(int recordType) {
        // A recordType that is never set stays 0, which the field comment maps to video
        // recordings, not pictures.
        this.recordType = recordType;
        return this;
    }


    public int getTimeout() {
        return timeout;
    }

    /**
     * 设置视频流传输超时时间
     *
     * @param timeout 视频流传输超时时间
     * @return 播放参数对象
     */
    public CloudPlayParameter setTimeout(int timeout) {
        // No unit or range is enforced here. A timeout that is never set stays 0.
        this.timeout = timeout;
        return this;
    }

    public String getToken() {
        return token;
    }

    /**
     * 设置设备或设备通道接入Token
     *
     * @param token 设备或设备通道接入Token
     * @return 播放参数对象
     */
    public CloudPlayParameter setToken(String token) {
        this.token = token;
        return this;
    }

    public String getDeviceID() {
        return deviceID;
    }

    /**
     * 设置设备序列号
     *
     * @param deviceID 设备序列号
     * @return 播放参数对象
     */
    public CloudPlayParameter setDeviceID(String deviceID) {
        this.deviceID = deviceID;
        return this;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    /**
     * 设置视频解码密钥
     *
     * @param decryptKey 视频解码密钥
     * @return 播放参数对象
     */
    public CloudPlayParameter setDecryptKey(String decryptKey) {
        this.decryptKey = decryptKey;
        return this;
    }

    public int getChannelID() {
        return channelID;
    }

    /**
     * 设置设备通道号
     *
     * @param channelID 设备通道号
     * @return 播放参数对象
     */
    public CloudPlayParameter setChannelID(int channelID) {
        this.channelID = channelID;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * 设置视频开始时间时间戳
     *
     * @param startTime 视频开始时间时间戳
     * @return 播放参数对象
     */
    public CloudPlayParameter setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * 预留字段
     *
     * @param productId 预留字段
     * @return 播放参数对象
     */
    public CloudPlayParameter setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * The label reads "VideoPlayParameter", not this class name. token and playToken are not
     * printed.
     */
    @Override
    public String toString() {
        // Null String fields print as the text "null".
        return "VideoPlayParameter{" +
                "deviceID='" + deviceID + '\'' +
                ", decryptKey='" + decryptKey + '\'' +
                ", channelID=" + channelID +
                ", startTime=" + startTime +
                ", recordRegionId='" + recordRegionId + '\'' +
                ", recordType=" + recordType +
                ", timeout=" + timeout +
                ", isReplay=" + isReplay +
                ", speed=" + speed +
                ", isOpenAudio=" + isOpenAudio +
                ", productId=" + productId +
                '}';
    }
}
