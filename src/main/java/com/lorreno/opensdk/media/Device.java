/*
 * Mutable device description that setters fill and getters read back. Text fields start empty, and
 * setAbility turns null into empty, so hasOneOfAbilitys never sees null. The platform, P2P port
 * and stream info are package-private, so code in this package can set them without setters.
 */
package com.lorreno.opensdk.media;

/**
 * A device as the open API or a play token describes it: platform, login, ports, encryption,
 * abilities (text such as "RTSV1,PBSV1,TCM") and, from a play token, its stream info.
 */
public class Device {
    int platForm;
    int p2pPort;
    /**
     * Null until setStreamInfo is called.
     */
    DeviceInfo.ResponseData.StreamInfo streamInfo;
    private String ability = "";
    /**
     * encrypt and encryptMode are set separately; nothing here keeps them in step.
     */
    private boolean encrypt;
    private int encryptMode;
    private String devLoginName = "";
    private String devLoginPassword = "";
    private int rtspPort;
    private int httpPort;
    private int port;
    private String salt = "";
    private int streamPort;
    private String deviceCatalog = "";
    private String productId = "";
    private boolean tlsEnable;

    /** Platforms 0 and 1 are the Easy4ip (P2P) cloud's devices. */
    public boolean isEasy4ipDevice() {
        // Any other value gives false; for example, platform 2 is not one of them.
        return platForm == 0 || platForm == 1;
    }

    /**
     * Does a substring test per name, and the first name found anywhere in the ability text
     * returns true. With ability "RTSV1,PBSV1", both ("PBSV1") and ("RTSV") give true, since
     * "RTSV" is part of "RTSV1". Passing no arguments gives false.
     */
    public boolean hasOneOfAbilitys(String... abilities) {
        for (String a : abilities) {
            if (ability.contains(a)) {
                return true;
            }
        }
        return false;
    }

    public DeviceInfo.ResponseData.StreamInfo getStreamInfo() { return streamInfo; }
    public void setStreamInfo(DeviceInfo.ResponseData.StreamInfo streamInfo) { this.streamInfo = streamInfo; }
    public String getAbility() { return ability; }
    /**
     * Null becomes empty, so the contains calls in hasOneOfAbilitys cannot throw.
     */
    public void setAbility(String ability) { this.ability = ability == null ? "" : ability; }
    public boolean isEncrypt() { return encrypt; }
    public void setEncrypt(boolean encrypt) { this.encrypt = encrypt; }
    public int getEncryptMode() { return encryptMode; }
    public void setEncryptMode(int encryptMode) { this.encryptMode = encryptMode; }
    public int getPlatForm() { return platForm; }
    public void setPlatForm(int platForm) { this.platForm = platForm; }
    public String getDevLoginName() { return devLoginName; }
    public void setDevLoginName(String devLoginName) { this.devLoginName = devLoginName; }
    public String getDevLoginPassword() { return devLoginPassword; }
    public void setDevLoginPassword(String devLoginPassword) { this.devLoginPassword = devLoginPassword; }
    public int getRtspPort() { return rtspPort; }
    public void setRtspPort(int rtspPort) { this.rtspPort = rtspPort; }
    public int getP2pPort() { return p2pPort; }
    public void setP2pPort(int p2pPort) { this.p2pPort = p2pPort; }
    public int getHttpPort() { return httpPort; }
    public void setHttpPort(int httpPort) { this.httpPort = httpPort; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getSalt() { return salt; }
    public void setSalt(String salt) { this.salt = salt; }
    public int getStreamPort() { return streamPort; }
    public void setStreamPort(int streamPort) { this.streamPort = streamPort; }
    public String getDeviceCatalog() { return deviceCatalog; }
    public void setDeviceCatalog(String deviceCatalog) { this.deviceCatalog = deviceCatalog; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public boolean isTlsEnable() { return tlsEnable; }
    public void setTlsEnable(boolean tlsEnable) { this.tlsEnable = tlsEnable; }
}
