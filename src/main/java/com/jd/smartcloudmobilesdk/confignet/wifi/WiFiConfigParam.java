/*
 * Carries the home WiFi credentials, device MAC, product UUID and bind type alongside a
 * ProductModel, and exposes the product values through null-safe getters. When product is null,
 * those getters return empty strings, activate type 2 and the fixed secret key.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 配网参数
 */
public class WiFiConfigParam implements Serializable {
    public String wifiSSID;
    public String wifiPwd;
    public String deviceMac;
    /**
     * Defaults to 1 unless setBindType changes it.
     */
    public int bindType = 1;
    public ProductModel product;
    public String productUuid;

    public WiFiConfigParam(ProductModel product) {
        this.product = product;
    }

    public int getBindType() {
        return bindType;
    }

    public String getChallengeC2d() {
        return product != null ? product.getChallenge_c2d() : "";
    }

    public String getConfigType() {
        return product != null ? product.getConfig_type() : "";
    }

    public int getDeviceActivateType() {
        // A null product gives 2, so it never takes the activate-type-1 paths of the soft-AP flow.
        return product != null ? product.getDevice_activate_type() : 2;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getProductUuid() {
        return productUuid;
    }

    public String getSecretKey() {
        String secret_key = product != null ? product.getSecret_key() : "";
        // Falls back to the fixed literal when the key is null or empty, so the result is never
        // empty.
        return TextUtils.isEmpty(secret_key) ? "1234567812345678" : secret_key;
    }

    public String getSoftApName() {
        // May still return null when the product exists but its name is unset; start uses the
        // result as the target SSID.
        return product != null ? product.getSoft_apname() : "";
    }

    public String getToken() {
        return product != null ? product.getToken() : "";
    }

    public String getUrl() {
        return product != null ? product.getDevicegw_server() : "";
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    /**
     * Compared with the current SSID to detect the return to the home network; if it is null, that
     * match never happens.
     */
    public String getWifiSSID() {
        return wifiSSID;
    }

    public String isIotAlpha() {
        return product != null ? product.getIs_iot_alpha() : "";
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    @Override
    public String toString() {
        return "WiFiConfigParam{wifiSSID='" + wifiSSID + "', wifiPwd='" + wifiPwd + "', productUuid='" + productUuid + "', configType='" + getConfigType() + "', secretKey='" + getSecretKey() + "', challengeC2d='" + getChallengeC2d() + "'}";
    }
}
