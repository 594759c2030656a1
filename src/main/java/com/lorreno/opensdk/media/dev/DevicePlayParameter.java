package com.lorreno.opensdk.media.dev;

/**
 * 设备回放参数对象
 */

public class DevicePlayParameter {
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
    //视频结束时间
    private long endTime;

    //播放录像区域ID
    private String recordRegionId;
    //视频类型(0:视频录像，1:图片）
    private int recordType;
    //视频l流传输超时时间
    private int timeout;
    //是否开启音频
    private boolean openAudio;
    //是否回放
    private boolean replay = false;
    //录像播放速度
    private float speed;
    //预留字段
    private String productId;

    // 是否开启TLS加密通道
    public boolean tlsEnable;

    //录像回放偏移时间
    private int offsetTime;
    //主辅流
    private int definitionMode;
    //操作流
    private boolean opt = false;
    //回放录像文件ID
    private String fileId;


    /**
     * Setters in this class store values unchecked and return this for chaining. Unset fields keep
     * Java defaults: null, 0, 0.0f or false.
     */
    public boolean isOpenAudio() {
        return openAudio;
    }

    /**
     * 设置是否开启音频
     *
     * @param openAudio true，开启音频
     * @return 播放参数对象
     */
    public DevicePlayParameter setOpenAudio(boolean openAudio) {
        this.openAudio = openAudio;
        return this;
    }

    /**
     * tlsEnable is a public field, so code can change it directly as well as through setTlsEnable.
     */
    public boolean isTlsEnable() {
        return tlsEnable;
    }

    /**
     * 设置是否开启ssl加密通道
     *
     * @param tlsEnable true，开启加密通道
     * @return 播放参数对象
     */
    public DevicePlayParameter setTlsEnable(boolean tlsEnable) {
        // Defaults to false, so the encrypted channel is off unless enabled here or through the
        // public field.
        this.tlsEnable = tlsEnable;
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
    public DevicePlayParameter setPlayToken(String playToken) {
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
    public DevicePlayParameter setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public boolean isReplay() {
        return replay;
    }

    /**
     * 设置是否回放
     *
     * @param replay true，回放
     * @return 播放参数对象
     */
    public DevicePlayParameter setReplay(boolean replay) {
        // Defaults to false. It is initialised explicitly, though the Java default is the same.
        this.replay = replay;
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
    public DevicePlayParameter setRecordRegionId(String recordRegionId) {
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
    public DevicePlayParameter setRecordType(int recordType) {
        // A recordType that is never set stays 0, which the field comment maps to video
        // recordings.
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
    public DevicePlayParameter setTimeout(int timeout) {
        // No unit or range is checked here. A timeout that is never set stays 0.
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
    public DevicePlayParameter setToken(String token) {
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
    public DevicePlayParameter setDeviceID(String deviceID) {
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
    public DevicePlayParameter setDecryptKey(String decryptKey) {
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
    public DevicePlayParameter setChannelID(int channelID) {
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
    public DevicePlayParameter setStartTime(long startTime) {
        // startTime and endTime are long, but offsetTime is int. Each setter is independent and
        // does not check that end comes after start.
        this.startTime = startTime;
        return this;
    }

    /**
     * 设置视频偏移时间
     *
     * @param offsetTime 视频偏移时间
     * @return 播放参数对象
     */
    public DevicePlayParameter setOffsetTime(int offsetTime) {
        // offsetTime is stored as an int, unlike the long start and end timestamps.
        this.offsetTime = offsetTime;
        return this;
    }
    /**
     * 设置视频结束时间时间戳
     *
     * @param endTime 视频结束时间时间戳
     * @return 播放参数对象
     */
    public DevicePlayParameter setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }
    public String getProductId() {
        return productId;
    }

    /**
     * 设置产品型号
     *
     * @param productId 产品型号
     * @return 播放参数对象
     */
    public DevicePlayParameter setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * 设置主辅流（国标），0-主码流，1-辅码流
     *
     * @param definitionMode 主低码流
     * @return 播放参数对象
     */
    public DevicePlayParameter setDefinitionMode(int definitionMode) {
        // Per its doc, 0 is the main stream and 1 the sub stream. 0 is also the unset default, so
        // a fresh object asks for the main stream.
        this.definitionMode = definitionMode;
        return this;
    }

    /**
     * 设置操作流（国标），true-操作流
     *
     * @param opt 操作流
     * @return 播放参数对象
     */
    public DevicePlayParameter setOpt(boolean opt) {
        // Defaults to false, so a fresh object asks for a normal stream, not the operation stream.
        this.opt = opt;
        return this;
    }

    /**
     * 设置录像文件ID
     *
     * @param fileId 录像文件ID
     * @return 播放参数对象
     */
    public DevicePlayParameter setFileId(String fileId) {
        // Stored as given. It stays null when never set.
        this.fileId = fileId;
        return this;
    }
    public long getEndTime() {
        return endTime;
    }

    public int getOffsetTime() {
        return offsetTime;
    }
    public int getDefinitionMode() {
        return definitionMode;
    }

    public boolean isOpt() {
        return opt;
    }

    public String getFileId() {
        return fileId;
    }
    @Override
    public String toString() {
        // The label reads "VideoPlayParameter". endTime, offsetTime, definitionMode, opt, fileId,
        // tlsEnable and the tokens are not printed.
        return "VideoPlayParameter{" +
                "deviceID='" + deviceID + '\'' +
                ", decryptKey='" + decryptKey + '\'' +
                ", channelID=" + channelID +
                ", startTime=" + startTime +
                ", recordRegionId='" + recordRegionId + '\'' +
                ", recordType=" + recordType +
                ", timeout=" + timeout +
                ", isReplay=" + replay +
                ", speed=" + speed +
                ", isOpenAudio=" + openAudio +
                ", productId=" + productId +
                '}';
    }
}
