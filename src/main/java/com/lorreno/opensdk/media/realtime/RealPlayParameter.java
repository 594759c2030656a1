package com.lorreno.opensdk.media.realtime;

/**
 * 实时视频播放参数对象
 */

public class RealPlayParameter {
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
    //播放录像区域ID
    private String recordRegionId;
    //视频类型(0:视频录像，1:图片）
    private int recordType;
    //视频l流传输超时时间
    private int timeout;
    //是否回放
    private boolean isReplay = false;
    //预留字段
    private String productId;
    // TLS管道
    private boolean tlsEnable;
    // 码流类型 该参数暂时不用，此处设置无效
    private int streamType;
    // 是否轮询
    // 0：不轮询 1：循环 2：反向循环
    private int bateMode;
    /**
     * Carries no comment. It is stored and printed exactly as set, with no range check.
     */
    private int platForm;
    // 是否操作流，用于过盒子通道
    private boolean isOpt;
    // 设置清晰度 1、流畅 2、标清 3、高清(1080P) 4、超清(2K) 5、4K
    private int definitionMode;
    // 索引，用于获取指定窗口
    private int index;
    // 是否开启音频
    private boolean isOpenAudio;
    //设备登录密码
    private String devLoginPassword;
    //取图尺寸 0-大图/1-小图
    public int imageSize;

    /**
     * Setters in this class store values unchecked and mostly return this for chaining. Unset
     * fields keep Java defaults: null, 0 or false.
     */
    public boolean isOpenAudio() {
        return isOpenAudio;
    }

    /**
     * imageSize is a public field, so it can also be written directly. Per its field comment, 0
     * means the large image, which is also the default.
     */
    public int getImageSize() {
        return imageSize;
    }

    /**
     * 设置取图尺寸
     *
     * @param imageSize 尺寸
     * @return 播放参数对象
     */
    public RealPlayParameter setImageSize(int imageSize) {
        this.imageSize = imageSize;
        return this;
    }
    /**
     * 设置是否开启音频
     *
     * @param isOpenAudio true，开启音频
     * @return 播放参数对象
     */
    public RealPlayParameter setOpenAudio(boolean isOpenAudio) {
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
    public RealPlayParameter setPlayToken(String playToken) {
        this.playToken = playToken;
        return this;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 设置窗口索引号
     *
     * @param index 索引号
     * @return 播放参数对象
     */
    public RealPlayParameter setIndex(int index) {
        // index selects which window to use, per its field comment. An unset index stays 0.
        this.index = index;
        return this;
    }


    public boolean isTlsEnable() {
        return tlsEnable;
    }

    /**
     * 设置是否开启ssl加密通道
     *
     * @param tlsEnable true，开启加密通道
     * @return 播放参数对象
     */
    public RealPlayParameter setTlsEnable(boolean tlsEnable) {
        // Defaults to false, so the encrypted channel is off unless enabled here.
        this.tlsEnable = tlsEnable;
        return this;
    }


    public boolean isReplay() {
        return isReplay;
    }

    /**
     * 设置是否为回放
     *
     * @param isReplay true，回放
     * @return 播放参数对象
     */
    public RealPlayParameter setReplay(boolean isReplay) {
        this.isReplay = isReplay;
        return this;
    }

    public int getDefinitionMode() {
        return definitionMode;
    }

    /**
     * 设置清晰度 1、流畅 2、标清 3、高清(1080P) 4、超清(2K) 5、4K
     *
     * @param definitionMode 清晰度
     * @return 播放参数对象
     */
    public RealPlayParameter setDefinitionMode(int definitionMode) {
        // The documented values run from 1 to 5. A definitionMode that is never set stays 0, which
        // is outside that list.
        this.definitionMode = definitionMode;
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
    public RealPlayParameter setRecordRegionId(String recordRegionId) {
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
    public RealPlayParameter setRecordType(int recordType) {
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
    public RealPlayParameter setTimeout(int timeout) {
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
     * @param token 接入token
     * @return 播放参数对象
     */
    public RealPlayParameter setToken(String token) {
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
    public RealPlayParameter setDeviceID(String deviceID) {
        this.deviceID = deviceID;
        return this;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    /**
     * 设置视频解码密钥
     *
     * @param decryptKey 解码密钥
     * @return 播放参数对象
     */
    public RealPlayParameter setDecryptKey(String decryptKey) {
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
    public RealPlayParameter setChannelID(int channelID) {
        this.channelID = channelID;
        return this;
    }

    public int getBateMode() {
        return bateMode;
    }

    /**
     * 设置是否轮询
     * 0：不轮询 1：循环 2：反向循环
     *
     * @param bateMode 是否轮询
     * @return 播放参数对象
     */
    public RealPlayParameter setBateMode(int bateMode) {
        // Per its doc, 0 means no polling, 1 loops, and 2 loops in reverse. An unset value stays
        // 0, so there is no polling by default.
        this.bateMode = bateMode;
        return this;
    }

    public int getPlatForm() {
        return platForm;
    }

    /**
     * 设置播放平台
     *
     * @param platForm 播放平台
     * @return 播放参数对象
     */
    public RealPlayParameter setPlatForm(int platForm) {
        this.platForm = platForm;
        return this;
    }

    public int getStreamType() {
        return streamType;
    }

    /**
     * 设置0-upload 码流（未使用，不生效）1-download 码流（未使用，不生效）
     *
     * @param streamType 0-upload 码流（未使用，不生效）1-download 码流（未使用，不生效）
     */
    public void setStreamType(int streamType) {
        // This setter returns void, unlike the others, so it cannot sit inside a setter chain. Per
        // its doc, the value is not used.
        this.streamType = streamType;
    }

    /**
     * This getter is named getIsOpt rather than isOpt, so bean-style tools see the property as
     * "isOpt".
     */
    public boolean getIsOpt() {
        return isOpt;
    }

    /**
     * 设置是否操作流，true为操作流，false为码流
     *
     * @param isOpt true为操作流，false为码流
     * @return 播放参数对象
     */

    public RealPlayParameter setIsOpt(boolean isOpt) {
        // true selects the operation stream and false the normal stream. The default is false.
        this.isOpt = isOpt;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * 预留
     * @param productId 预留字段
     * @return 播放参数对象
     */
    public RealPlayParameter setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * The fields token, playToken, tlsEnable and devLoginPassword are not printed. Null Strings
     * print as the text "null".
     */
    @Override
    public String toString() {
        return "RealPlayParameter{" +
                "deviceID='" + deviceID + '\'' +
                ", decryptKey='" + (decryptKey == null ? null : "***") + '\'' +
                ", channelID=" + channelID +
                ", bateMode=" + bateMode +
                ", streamType=" + streamType +
                ", platForm=" + platForm +
                ", isOpt=" + isOpt +
                ", definitionMode=" + definitionMode +
                ", recordRegionId='" + recordRegionId + '\'' +
                ", recordType=" + recordType +
                ", timeout=" + timeout +
                ", isReplay=" + isReplay +
                ", index=" + index +
                ", isOpenAudio=" + isOpenAudio +
                ", imageSize=" + imageSize +
                ", productId=" + productId +
                '}';
    }
}
