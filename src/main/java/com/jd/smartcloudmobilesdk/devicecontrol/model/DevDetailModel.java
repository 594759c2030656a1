/*
 * Holds one device's details as a flat bean, read either through its public fields or through the
 * matching getters and setters, which reach the same fields with no checks or copying. Fields
 * marked @Expose are the ones Gson reads and writes when it is built with
 * excludeFieldsWithoutExposeAnnotation. The unmarked ones (isCheck, lanStatus, type, ble_protocol,
 * sfeed_id and the msg fields) are then skipped and keep Java defaults: null, 0 or false. Java
 * serialization writes every field, including the nested ResultStream, which is itself
 * Serializable.
 */
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so one is computed from the class's members. Adding, removing
 * or retyping a field changes it and stops copies serialized earlier from reading back.
 */
public class DevDetailModel implements Serializable {

    @Expose
    public String device_type;

    @Expose
    public String device_id;

    @Expose
    public String c_img_url;

    @Expose
    public String device_name;

    @Expose
    public String actice_time;

    @Expose
    public String status;

    @Expose
    public String cid;

    @Expose
    public String cname;

    @Expose
    public String feed_id;

    @Expose
    public String product_id;

    @Expose
    public String product_name;

    @Expose
    public String product_uuid;

    /**
     * Holds a single stream, unlike the list kept by Result. It stays null when the parsed data
     * has none.
     */
    @Expose
    public ResultStream stream;

    @Expose
    public String deviceId_ble;

    //辅助属性
    public boolean isCheck;

    public int lanStatus;

    public int type;

    public String ble_protocol;

    /**
     * Returns the stored array itself, not a copy, so a caller changing its elements changes this
     * model too. It is null until set or parsed.
     */
    public String[] getStream_type_list() {
        return stream_type_list;
    }

    /**
     * Keeps the caller's array reference as is, so later edits to that array show here.
     */
    public void setStream_type_list(String[] stream_type_list) {
        this.stream_type_list = stream_type_list;
    }

    /**
     * The blank line below does not detach this annotation; it still marks stream_type_list. Java
     * lets the accessors above use that field before its declaration.
     */
    @Expose

    public String[] stream_type_list;

    public String getSfeed_id() {
        return sfeed_id;
    }

    public void setSfeed_id(String sfeed_id) {
        this.sfeed_id = sfeed_id;
    }

    public String sfeed_id;

    public String msg;
    public String msg_id;
    public String msg_priority;
    public String msg_type;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_priority() {
        return msg_priority;
    }

    public void setMsg_priority(String msg_priority) {
        this.msg_priority = msg_priority;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getActice_time() {
        return actice_time;
    }

    public void setActice_time(String actice_time) {
        this.actice_time = actice_time;
    }

    public String getBle_protocol() {
        return ble_protocol;
    }

    public void setBle_protocol(String ble_protocol) {
        this.ble_protocol = ble_protocol;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDeviceId_ble() {
        return deviceId_ble;
    }

    public void setDeviceId_ble(String deviceId_ble) {
        this.deviceId_ble = deviceId_ble;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    /**
     * With the getter named isCheck and the setter named setCheck, bean-style tools see one
     * boolean property called check, not isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getC_img_url() {
        return c_img_url;
    }

    public void setC_img_url(String c_img_url) {
        this.c_img_url = c_img_url;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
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

    public ResultStream getStream() {
        return stream;
    }

    public void setStream(ResultStream stream) {
        this.stream = stream;
    }

    public int getLanStatus() {
        return lanStatus;
    }

    public void setLanStatus(int lanStatus) {
        this.lanStatus = lanStatus;
    }
}
