/*
 * Serializable group of six lists of strings named for servers, each held in a public field with a
 * plain getter and setter and null until set. Setters keep the caller's list instance, so later
 * edits to it show through the getter. No toString is defined here, so printing an instance, as
 * ActiveResult.toString does, gives Object's class-name-and-hash form rather than the lists.
 */
package com.jd.smartcloudmobilesdk.activate;

import java.io.Serializable;
import java.util.List;

public class ServersInfo implements Serializable {

    /**
     * server_ip, aes_server_ip and joylink_server repeat names found directly on ActiveResult.
     */
    public List<String> server_ip;
    public List<String> aes_server_ip;
    public List<String> joylink_server;
    public List<String> javs_server;
    public List<String> opengw_server;
    public List<String> router_server;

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
}
