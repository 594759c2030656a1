/*
 * Operations on web sockets known by their URL key. get opens a socket and streams its states, and
 * send and asyncSend push text or bytes to a socket that is open. heartBeat sends generated
 * messages on a timer, and the close methods shut one socket or all of them, either as Observables
 * or at once.
 */
package com.manager.websocket;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

/** Web sockets kept by their URL (the key): connect and watch, send, heartbeat, close. */
public interface WebSocketWorker {
    Observable<Boolean> asyncSend(String key, String text);

    Observable<Boolean> asyncSend(String key, ByteString byteString);

    Observable<Boolean> close(String key);

    Observable<List<Boolean>> closeAll();

    void closeAllNow();

    boolean closeNow(String key);

    Observable<WebSocketInfo> get(String key);

    Observable<WebSocketInfo> get(String key, long connectTime, TimeUnit connectTimeUnit);

    Observable<Boolean> heartBeat(String key, int heartBeatInterval, TimeUnit heartBeatTimeUnit, HeartBeatGenerateCallback callback);

    Observable<Boolean> send(String key, String text);

    Observable<Boolean> send(String key, ByteString byteString);
}
