/*
 * Plain holder filled from the device list: uid is the key UserManager stores buddies by, and type
 * defaults to 0.
 */
package com.brivaro.icvss.core.module.user;

import com.brivaro.icvss.websocket.WSClient;

/** A device or user this client can call: its ids, its device type and the socket it came on. */
public class Buddy {
    private String uid;
    private String bid;
    private int type;
    private WSClient socket;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The device list handling never sets the socket, so getLanSocket stays null until this is
     * called.
     */
    public void setWebSocket(WSClient socket) {
        this.socket = socket;
    }

    /** The socket the buddy reached us on; on a LAN its address is the buddy's host. */
    public WSClient getLanSocket() {
        return socket;
    }
}
