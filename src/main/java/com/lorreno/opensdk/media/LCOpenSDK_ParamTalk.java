/*
 * Settings for a talk session, built on LCOpenSDK_Param. The constructor passes tlsEnable only to
 * the parent and keeps isOpt, talkType and productId here. videoSampleEnable starts false and
 * videoSampleCfg starts null until their setters are called.
 */
package com.lorreno.opensdk.media;

public class LCOpenSDK_ParamTalk extends LCOpenSDK_Param {
    private boolean isOpt;
    private String talkType;
    private boolean videoSampleEnable;
    private String productId = "";
    /**
     * Null until setVideoSampleCfg is called; nothing here ties it to videoSampleEnable.
     */
    private VideoSampleCfg videoSampleCfg;

    /**
     * tlsEnable is not kept in this class; it is only passed to the parent constructor.
     */
    public LCOpenSDK_ParamTalk(String password, String userName, int port, String mNvrAddress, String channelId, boolean isOpt, String talkType, String productId, boolean tlsEnable) {
        super(password, userName, port, mNvrAddress, channelId,tlsEnable);
        this.isOpt = isOpt;
        this.talkType = talkType;
        this.productId = productId;
    }


    public boolean isVideoSampleEnable() {
        return videoSampleEnable;
    }

    public void setVideoSampleEnable(boolean videoSampleEnable) {
        this.videoSampleEnable = videoSampleEnable;
    }

    public String getTalkType() {
        return talkType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }

    public boolean isOpt() {
        return isOpt;
    }

    public void setOpt(boolean isOpt) {
        this.isOpt = isOpt;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public VideoSampleCfg getVideoSampleCfg() {
        return videoSampleCfg;
    }

    public void setVideoSampleCfg(VideoSampleCfg videoSampleCfg) {
        this.videoSampleCfg = videoSampleCfg;
    }

}
