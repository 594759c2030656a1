/*
 * Serializable result with string ids and time, three server lists, a CloudIdt and a ServersInfo,
 * all public and null until set. The top-level server_ip, aes_server_ip and joylink_server lists
 * repeat names that ServersInfo also carries, and nothing here keeps the two copies in step.
 * server_time is kept as a string and is never parsed.
 */
package com.jd.smartcloudmobilesdk.activate;

import java.io.Serializable;
import java.util.List;

public class ActiveResult implements Serializable {

    public String feed_id;
    public String access_key;
    public String server_time;
    /**
     * Lists are stored as given, so changes made to a list after setting it show through the
     * getter.
     */
    public List<String> server_ip;
    public List<String> aes_server_ip;
    public List<String> joylink_server;
    public CloudIdt c_idt;
    public ServersInfo servers_info;

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getAccess_key() {
        return access_key;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public List<String> getServer_ip() {
        return server_ip;
    }

    public void setServer_ip(List<String> server_ip) {
        this.server_ip = server_ip;
    }

    public List<String> getAes_server_ip() {
        return aes_server_ip;
    }

    public void setAes_server_ip(List<String> aes_server_ip) {
        this.aes_server_ip = aes_server_ip;
    }

    public List<String> getJoylink_server() {
        return joylink_server;
    }

    public void setJoylink_server(List<String> joylink_server) {
        this.joylink_server = joylink_server;
    }

    public CloudIdt getC_idt() {
        return c_idt;
    }

    public void setC_idt(CloudIdt c_idt) {
        this.c_idt = c_idt;
    }

    public ServersInfo getServers_info() {
        return servers_info;
    }

    public void setServers_info(ServersInfo servers_info) {
        this.servers_info = servers_info;
    }

    /**
     * Nested values print through their own toString: CloudIdt overrides it, but ServersInfo does
     * not, so servers_info shows as the class name and hash code from Object.toString, or null
     * when unset.
     */
    @Override
    public String toString() {
        return "ActiveResult{" +
                "feed_id='" + feed_id + '\'' +
                ", access_key='" + access_key + '\'' +
                ", server_time='" + server_time + '\'' +
                ", server_ip=" + server_ip +
                ", aes_server_ip=" + aes_server_ip +
                ", joylink_server=" + joylink_server +
                ", c_idt=" + c_idt +
                ", servers_info=" + servers_info +
                '}';
    }
}
