/*
 * Carries one MQTT event to listeners. It holds an integer state code from the constants below, an
 * optional message text, an error code and three connection flags. Setters return the same object
 * so calls can be chained, and reset prepares it for reuse through the cache pool interface.
 */
package com.manager.mqtt;

import com.manager.websocket.pool.ICacheTarget;

import java.io.Serializable;

public class MqttInfo implements Serializable, ICacheTarget<MqttInfo> {
    /**
     * MQTT已断开连接
     */
    public static final int DISCONNECT = 0;
    /**
     * MQTT已连接
     */
    public static final int CONNECTED = 1;
    /**
     * MQTT已重新连接上
     */
    public static final int RECONNECTED = 2;
    /**
     * MQTT正在重连准备中
     */
    public static final int PREPARE_RECONNECT = 3;
    /**
     * MQTT接收数据
     */
    public static final int RECEIVE_DATA = 4;
    /**
     * MQTT连接失败
     */
    public static final int CONNECT_FAILED = 5;
    /**
     * MQTT反初始化
     */
    public static final int UN_INIT_RESULT = 6;
    private String strMsg;
    /**
     * Holds one of the codes DISCONNECT through UN_INIT_RESULT, though nothing here checks that a
     * value set is one of them.
     */
    private int state;
    private int errorId;
    private boolean connect;
    private boolean reconnect;
    private boolean prepareReconnect;

    public MqttInfo() {
    }

    public int getErrorId() {
        return errorId;
    }

    public int getState() {
        return state;
    }

    public String getStrMsg() {
        return strMsg;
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

    public MqttInfo setConnect(boolean connect) {
        this.connect = connect;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so in a chained call it must come last.
     */
    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public MqttInfo setPrepareReconnect(boolean prepareReconnect) {
        this.prepareReconnect = prepareReconnect;
        return this;
    }

    public MqttInfo setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
        return this;
    }

    public MqttInfo setState(int state) {
        this.state = state;
        return this;
    }

    public MqttInfo setStrMsg(String strMsg) {
        this.strMsg = strMsg;
        return this;
    }

    @Override
    public MqttInfo reset() {
        strMsg = null;
        connect = false;
        reconnect = false;
        prepareReconnect = false;
        return this;
    }
}
