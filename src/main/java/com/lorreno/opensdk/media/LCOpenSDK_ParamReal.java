/*
 * Settings for real-time playback, built on the connection settings held by LCOpenSDK_Param. The
 * first two constructors pass tlsEnable false to the parent and leave this class's own tlsEnable
 * false. Only the third constructor passes its tlsEnable value to both the parent and this class.
 * The first constructor leaves productId as an empty string. isSupportVideoTalk can be set only
 * through its setter and starts false. The class is otherwise a set of plain getters and setters.
 */
package com.lorreno.opensdk.media;

public class LCOpenSDK_ParamReal extends LCOpenSDK_Param {
    private int bateMode;
    private boolean isOpt;
    private boolean isOpenAudio;  //true：播放音频，false：不播放音频
    private int imageSize;
    private boolean isSupportVideoTalk;
    /**
     * This class's own TLS flag, separate from whatever LCOpenSDK_Param stores; isTlsEnable reads
     * this copy.
     */
    private boolean tlsEnable;
    private String productId = "";

    private enum DEFINITION_MODE {
        DEFINITION_MODE_HG,//高清
        DEFINITION_MODE_SD,// 标清
    }

    /**
     * Leaves productId empty and tlsEnable false.
     */
    public LCOpenSDK_ParamReal(String password, String userName, int port, String mNvrAddress, String channelId,
                               int bateMode, boolean isOpt, boolean isOpenAudio, int imageSize) {
        super(password, userName, port, mNvrAddress, channelId,false);
        this.bateMode = bateMode;
        this.isOpt = isOpt;
        this.isOpenAudio = isOpenAudio;
        this.imageSize = imageSize;
    }

    public LCOpenSDK_ParamReal(String password, String userName, int port, String mNvrAddress, String channelId,
                               int bateMode, boolean isOpt, boolean isOpenAudio, int imageSize, String productId) {
        super(password, userName, port, mNvrAddress, channelId,false);
        this.bateMode = bateMode;
        this.isOpt = isOpt;
        this.isOpenAudio = isOpenAudio;
        this.imageSize = imageSize;
        this.productId = productId;
    }

    /**
     * The same tlsEnable value goes to the parent constructor and to this class's field, so both
     * start out in agreement.
     */
    public LCOpenSDK_ParamReal(String password, String userName, int port, String mNvrAddress, String channelId,
                               int bateMode, boolean isOpt, boolean isOpenAudio, int imageSize, String productId, boolean tlsEnable) {
        super(password, userName, port, mNvrAddress, channelId,tlsEnable);
        this.bateMode = bateMode;
        this.isOpt = isOpt;
        this.isOpenAudio = isOpenAudio;
        this.imageSize = imageSize;
        this.tlsEnable = tlsEnable;
        this.productId = productId;
    }

    public int getBateMode() {
        return bateMode;
    }

    public void setBateMode(int bateMode) {
        this.bateMode = bateMode;
    }

    public boolean isOpt() {
        return isOpt;
    }

    public void setOpt(boolean opt) {
        isOpt = opt;
    }

    public boolean isOpenAudio() {
        return isOpenAudio;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setOpenAudio(boolean openAudio) {
        isOpenAudio = openAudio;
    }

    public boolean isSupportVideoTalk() {
        return isSupportVideoTalk;
    }

    public void setSupportVideoTalk(boolean supportVideoTalk) {
        isSupportVideoTalk = supportVideoTalk;
    }

    public boolean isTlsEnable() {
        return tlsEnable;
    }

    /**
     * Overrides the parent's setter and updates only this class's field; super.setTlsEnable is not
     * called here.
     */
    @Override
    public void setTlsEnable(boolean tlsEnable) {
        this.tlsEnable = tlsEnable;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Leaves out tlsEnable and productId, so two objects that differ only in those print the same.
     */
    @Override
    public String toString() {
        return "LCOpenSDK_ParamReal{" +
                "bateMode=" + bateMode +
                ", isOpt=" + isOpt +
                ", isOpenAudio=" + isOpenAudio +
                ", imageSize=" + imageSize +
                ", isSupportVideoTalk=" + isSupportVideoTalk +
                '}';
    }
}
