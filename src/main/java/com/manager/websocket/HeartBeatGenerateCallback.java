/*
 * Turns a timestamp into the text sent at each heartbeat.
 */
package com.manager.websocket;

/** Makes the heartbeat message a WebSocketWorker sends at each beat. */
public interface HeartBeatGenerateCallback {
    String onGenerateHeartBeatMsg(long timestamp);
}
