/*
 * Serializable bean of product metadata with public fields and plain getters and setters that do
 * no validation. WiFiConfigParam reads the challenge, config type, activate type, secret key,
 * soft-AP name, token, gateway server and iot-alpha values from it, and the soft-AP config flow
 * acts on several of those. The remaining fields are only stored here and read through their own
 * accessors.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.io.Serializable;

/**
 * 产品模型
 */
public class ProductModel implements Serializable {
    /**
     * Returned unchanged by WiFiConfigParam.getChallengeC2d and printed in its toString.
     */
    public String challenge_c2d;
    public String cid;
    /**
     * Exposed through WiFiConfigParam.getConfigType and printed in its toString.
     */
    public String config_type;
    public String description;
    /**
     * Value 1 makes the soft-AP flow pass the gateway URL and token to the scanner and send a bind
     * request; an unset field is 0, which takes the other path.
     */
    public int device_activate_type;
    public String device_type;
    /**
     * Read through WiFiConfigParam.getUrl as the URL handed to the scanner for activate type 1.
     */
    public String devicegw_server;
    public String img_url;
    /**
     * Kept as a string; WiFiConfigParam.isIotAlpha returns it unchanged.
     */
    public String is_iot_alpha;
    public boolean is_support;

    public int lancon;
    public int main_sub_type;
    public String name;
    public int newdesc;
    public String product_id;
    public String product_uuid;
    public String protocol_version;
    /**
     * When null or empty, WiFiConfigParam.getSecretKey substitutes a fixed fallback string.
     */
    public String secret_key;
    /**
     * Becomes the initial target SSID when the soft-AP flow starts.
     */
    public String soft_apname;
    /**
     * Sent in the bind request and to the scanner for activate type 1; start only logs whether it
     * is empty.
     */
    public String token;
    public int trantype;
    public String version;

    public String getChallenge_c2d() {
        return challenge_c2d;
    }

    public void setChallenge_c2d(String challenge_c2d) {
        this.challenge_c2d = challenge_c2d;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getConfig_type() {
        return config_type;
    }

    public void setConfig_type(String config_type) {
        this.config_type = config_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDevice_activate_type() {
        return device_activate_type;
    }

    public void setDevice_activate_type(int device_activate_type) {
        this.device_activate_type = device_activate_type;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevicegw_server() {
        return devicegw_server;
    }

    public void setDevicegw_server(String devicegw_server) {
        this.devicegw_server = devicegw_server;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getIs_iot_alpha() {
        return is_iot_alpha;
    }

    public void setIs_iot_alpha(String is_iot_alpha) {
        this.is_iot_alpha = is_iot_alpha;
    }

    public boolean isIs_support() {
        return is_support;
    }

    public void setIs_support(boolean is_support) {
        this.is_support = is_support;
    }

    public int getLancon() {
        return lancon;
    }

    public void setLancon(int lancon) {
        this.lancon = lancon;
    }

    public int getMain_sub_type() {
        return main_sub_type;
    }

    public void setMain_sub_type(int main_sub_type) {
        this.main_sub_type = main_sub_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNewdesc() {
        return newdesc;
    }

    public void setNewdesc(int newdesc) {
        this.newdesc = newdesc;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_uuid() {
        return product_uuid;
    }

    public void setProduct_uuid(String product_uuid) {
        this.product_uuid = product_uuid;
    }

    public String getProtocol_version() {
        return protocol_version;
    }

    public void setProtocol_version(String protocol_version) {
        this.protocol_version = protocol_version;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public String getSoft_apname() {
        return soft_apname;
    }

    public void setSoft_apname(String soft_apname) {
        this.soft_apname = soft_apname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTrantype() {
        return trantype;
    }

    public void setTrantype(int trantype) {
        this.trantype = trantype;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
