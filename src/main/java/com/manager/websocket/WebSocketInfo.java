/*
 * Carries one WebSocket event: the socket, an optional text or binary message, three status flags
 * and an integer state taken from the constants below. Setters return the same instance so they
 * can be chained. reset clears the object for reuse through the ICacheTarget contract.
 */
package com.manager.websocket;

import com.manager.websocket.pool.ICacheTarget;

import java.io.Serializable;

import okhttp3.WebSocket;

import okio.ByteString;

public class WebSocketInfo implements Serializable, ICacheTarget<WebSocketInfo> {

    /**
     * Values 0 to 4 for state; the class does not check that setState receives one of them.
     */
    public static final int DISCONNECT = 0;
    public static final int CONNECTED = 1;
    public static final int RECONNECTED = 2;
    public static final int PREPARE_RECONNECT = 3;
    public static final int RECEIVE_DATA = 4;


    private ByteString byteMsg;

    private WebSocket webSocket;
    private String strMsg;
    private boolean connect;
    private boolean reconnect;
    private boolean prepareReconnect;

    private int state;

    public ByteString getByteMsg() {
        return byteMsg;
    }

    public int getState() {
        return state;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public boolean isConnect() {
        return connect;
    }

    public boolean isPrepareReconnect() {
        return prepareReconnect;
    }

    public boolean isReconnect() {
        return reconnect;
    }

    public WebSocketInfo setByteMsg(ByteString byteMsg) {
        this.byteMsg = byteMsg;
        return this;
    }

    public WebSocketInfo setConnect(boolean connect) {
        this.connect = connect;
        return this;
    }

    public WebSocketInfo setPrepareReconnect(boolean prepareReconnect) {
        this.prepareReconnect = prepareReconnect;
        return this;
    }

    public WebSocketInfo setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
        return this;
    }

    public WebSocketInfo setState(int state) {
        this.state = state;
        return this;
    }

    public WebSocketInfo setStrMsg(String strMsg) {
        this.strMsg = strMsg;
        return this;
    }

    public WebSocketInfo setWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
        return this;
    }

    /**
     * Clears the socket, both messages and all three flags but leaves state as it was, so a reused
     * object keeps its old state until setState is called again.
     */
    @Override
    public WebSocketInfo reset() {
        this.webSocket = null;
        this.strMsg = null;
        this.byteMsg = null;
        this.connect = false;
        this.reconnect = false;
        this.prepareReconnect = false;
        return this;
    }

}
