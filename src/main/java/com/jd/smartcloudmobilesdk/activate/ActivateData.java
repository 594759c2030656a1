/*
 * Serializable record held in public fields with matching getters and setters, none of which
 * validates or converts values, so every getter returns null, 0 or the stored list reference until
 * set. Its token fields share names and types with AuthModel's, and four of its server lists share
 * names with ServersInfo's, which names its other two lists server_ip and aes_server_ip; no code
 * here copies between these classes.
 */
package com.jd.smartcloudmobilesdk.activate;

import java.io.Serializable;
import java.util.List;

public class ActivateData implements Serializable {

    /**
     * Plain int, 0 until set; no range is checked.
     */
    public int lancon;
    /**
     * The string fields below stay null until set, and, unlike AuthModel's getters, these getters
     * return that null rather than an empty string.
     */
    public String mac;
    public String opt;
    public String feedid;
    public String accesskey;
    public String localkey;
    public String productuuid;
    public String token_type;
    public String refresh_token;
    public String access_token;
    /**
     * Defaults to 0 when never set; this class fixes no unit for it.
     */
    public long expire_in;
    /**
     * Each list field holds the exact list passed to its setter, so later changes to that list are
     * visible through the getter and in toString.
     */
    public List<String> server;
    public List<String> tcpaes;
    public List<String> joylink_server;
    public List<String> javs_server;
    public List<String> opengw_server;
    public List<String> router_server;

    /**
     * Getter and setter pairs only read or assign the field, so direct field access and accessor
     * calls are interchangeable.
     */
    public int getLancon() {
        return lancon;
    }

    public void setLancon(int lancon) {
        this.lancon = lancon;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public String getAccesskey() {
        return accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public String getLocalkey() {
        return localkey;
    }

    public void setLocalkey(String localkey) {
        this.localkey = localkey;
    }

    public String getProductuuid() {
        return productuuid;
    }

    public void setProductuuid(String productuuid) {
        this.productuuid = productuuid;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpire_in() {
        return expire_in;
    }

    public void setExpire_in(long expire_in) {
        this.expire_in = expire_in;
    }

    public List<String> getServer() {
        return server;
    }

    public void setServer(List<String> server) {
        this.server = server;
    }

    public List<String> getTcpaes() {
        return tcpaes;
    }

    public void setTcpaes(List<String> tcpaes) {
        this.tcpaes = tcpaes;
    }

    public List<String> getJoylink_server() {
        return joylink_server;
    }

    public void setJoylink_server(List<String> joylink_server) {
        this.joylink_server = joylink_server;
    }

    public List<String> getJavs_server() {
        return javs_server;
    }

    public void setJavs_server(List<String> javs_server) {
        this.javs_server = javs_server;
    }

    public List<String> getOpengw_server() {
        return opengw_server;
    }

    public void setOpengw_server(List<String> opengw_server) {
        this.opengw_server = opengw_server;
    }

    public List<String> getRouter_server() {
        return router_server;
    }

    public void setRouter_server(List<String> router_server) {
        this.router_server = router_server;
    }

    /**
     * Prints the six server lists before the four token fields, an order that differs from the
     * field declarations.
     */
    @Override
    public String toString() {
        // Null strings appear as null inside the quotes, for example mac='null', and null lists as
        // null without quotes, because string concatenation turns a null reference into the text
        // null.
        return "ActivateData{" +
                "lancon=" + lancon +
                ", mac='" + mac + '\'' +
                ", opt='" + opt + '\'' +
                ", feedid='" + feedid + '\'' +
                ", accesskey='" + accesskey + '\'' +
                ", localkey='" + localkey + '\'' +
                ", productuuid='" + productuuid + '\'' +
                ", server=" + server +
                ", tcpaes=" + tcpaes +
                ", joylink_server=" + joylink_server +
                ", javs_server=" + javs_server +
                ", opengw_server=" + opengw_server +
                ", router_server=" + router_server +
                ", token_type='" + token_type + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", access_token='" + access_token + '\'' +
                ", expire_in=" + expire_in +
                '}';
    }
}
