/*
 * A message envelope of cmd, messageId, uid, did and mac, turned into JSON by getSting. The three
 * constructors fill five, four or three fields and leave the rest null. Every setter except
 * setMessageId returns this, so calls chain before serializing, e.g. new MqttMsg(c, id,
 * u).setDid(d).getSting().
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.Gson;

public class MqttMsg {

    private String uid;
    private String messageId;
    private String cmd;
    private String did;
    private String mac;

    public String getSting(){
        // A new Gson is built on each call, and null fields are left out, so a message from the
        // three-argument constructor serializes only uid, messageId and cmd.
        return new Gson().toJson(this);
    }

    public MqttMsg(String cmd,String messageId,String uid,String did,String mac){
        this.cmd = cmd;
        this.messageId = messageId;
        this.uid = uid;
        this.did = did;
        this.mac = mac;
    }

    public MqttMsg(String cmd,String messageId,String uid,String did) {
        this.cmd = cmd;
        this.messageId = messageId;
        this.uid = uid;
        this.did = did;
    }

    public MqttMsg(String cmd,String messageId,String uid) {
        this.cmd = cmd;
        this.messageId = messageId;
        this.uid = uid;
    }

    public String getMac() {
        return mac;
    }

    public MqttMsg setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public String getDid() {
        return did;
    }

    public MqttMsg setDid(String did) {
        this.did = did;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public MqttMsg setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be used in the middle of a chain.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCmd() {
        return cmd;
    }

    public MqttMsg setCmd(String cmd) {
        this.cmd = cmd;
        return this;
    }
}
