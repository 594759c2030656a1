/*
 * Holds product data for a Result as strings, plus one boolean flag. Every field is public and
 * mirrored by plain accessors. None carries Gson @Expose and none is checked, so values such as
 * share_flag or protocol_version reach callers exactly as stored.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.io.Serializable;

public class ResultProduct implements Serializable {
    public String config_type;
    public String p_img_url;
    public String product_id;
    public String product_name;
    public String product_uuid;
    public String protocol_version;
    /**
     * Kept as a String rather than a boolean, so any test on it is a text comparison.
     */
    public String share_flag;
    public String template_type;
    public String type_desc;
    public String type_name;
    /**
     * Defaults to false until set.
     */
    public boolean is_show_resetjoinnet;

    public String getConfig_type() {
        return config_type;
    }

    public void setConfig_type(String config_type) {
        this.config_type = config_type;
    }

    /**
     * Unlike the other getters, this one adds no get or is prefix and shares the field's name.
     * Java allows that because fields and methods live in separate namespaces.
     */
    public boolean is_show_resetjoinnet() {
        return is_show_resetjoinnet;
    }

    public void setIs_show_resetjoinnet(boolean is_show_resetjoinnet) {
        this.is_show_resetjoinnet = is_show_resetjoinnet;
    }

    public String getP_img_url() {
        return p_img_url;
    }

    public void setP_img_url(String p_img_url) {
        this.p_img_url = p_img_url;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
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

    public String getShare_flag() {
        return share_flag;
    }

    public void setShare_flag(String share_flag) {
        this.share_flag = share_flag;
    }

    public String getTemplate_type() {
        return template_type;
    }

    public void setTemplate_type(String template_type) {
        this.template_type = template_type;
    }

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
