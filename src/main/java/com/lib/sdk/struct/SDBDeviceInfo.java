/*
 * Device record: fixed-size byte buffers for the text fields, int port and type, and object fields
 * for the token, pid, share record and channel info that are set alongside.
 */
package com.lib.sdk.struct;

import com.lib.sdk.bean.share.OtherShareDevUserBean;

/** A device record of the local device list. */
public class SDBDeviceInfo {
    public byte[] st_0_Devmac = new byte[64];
    public byte[] st_1_Devname = new byte[128];
    public byte[] st_2_Devip = new byte[64];
    /**
     * The login name and password buffers are only 16 bytes each, shorter than the name and
     * address buffers.
     */
    public byte[] st_4_loginName = new byte[16];
    public byte[] st_5_loginPsw = new byte[16];
    public int st_6_nDMZTcpPort;
    public int st_7_nType;
    private String devToken;
    private String pid;
    /**
     * Stays null until setOtherShareDevUserBean is called.
     */
    private OtherShareDevUserBean otherShareDevUserBean;
    private SDK_ChannelNameConfigAll channel;

    public String getDevToken() {
        return devToken;
    }

    public void setDevToken(String devToken) {
        this.devToken = devToken;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public OtherShareDevUserBean getOtherShareDevUserBean() {
        return otherShareDevUserBean;
    }

    public void setOtherShareDevUserBean(OtherShareDevUserBean bean) {
        this.otherShareDevUserBean = bean;
    }

    /**
     * The channel info is only stored here; this class offers no getter for it.
     */
    public void setChannel(SDK_ChannelNameConfigAll channel) {
        this.channel = channel;
    }
}
