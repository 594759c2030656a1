/*
 * Implements the socket operations on OkHttp and RxJava. Each subscription to get opens a new
 * socket, and its listener turns OkHttp events into WebSocketInfo emissions. Open sockets are kept
 * in a concurrent map under their URL, which send, heartBeat and the close methods read. A failure
 * errors the stream, and retryWhen then resubscribes after the reconnect interval and opens a
 * fresh socket; a clean close completes the stream instead.
 */
package com.manager.websocket;

import android.content.Context;

import com.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The WebSocketWorker over OkHttp: get(url) connects and emits CONNECTED, each message
 * (RECEIVE_DATA) and DISCONNECT; after a failure it emits PREPARE_RECONNECT and connects again
 * after the reconnect interval.
 */
class WebSocketWorkerImpl implements WebSocketWorker {
    private final boolean printLog;
    private final OkHttpClient client;
    private final long reconnectInterval;
    private final TimeUnit reconnectTimeUnit;
    /**
     * Holds only sockets that have opened and not yet closed or failed, one entry per URL.
     */
    private final Map<String, WebSocket> webSockets = new ConcurrentHashMap<>();

    WebSocketWorkerImpl(Context context, boolean printLog, OkHttpClient client, SSLSocketFactory sslSocketFactory,
                        X509TrustManager trustManager, long reconnectInterval, TimeUnit reconnectTimeUnit) {
        this.printLog = printLog;
        // Given an SSL socket factory, a derived client carrying it and the trust manager is
        // built; otherwise the given client is used as it is.
        this.client = sslSocketFactory == null ? client
                : client.newBuilder().sslSocketFactory(sslSocketFactory, trustManager).build();
        this.reconnectInterval = reconnectInterval;
        this.reconnectTimeUnit = reconnectTimeUnit;
    }

    private void log(String text) {
        if (printLog) {
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", text);
        }
    }

    @Override
    public Observable<WebSocketInfo> get(String key) {
        return get(client, key);
    }

    @Override
    public Observable<WebSocketInfo> get(String key, long connectTime, TimeUnit connectTimeUnit) {
        // Each call builds a derived client carrying the connect timeout; the base client is left
        // unchanged.
        return get(client.newBuilder().connectTimeout(connectTime, connectTimeUnit).build(), key);
    }

    private Observable<WebSocketInfo> get(OkHttpClient okHttpClient, String key) {
        return Observable.<WebSocketInfo>create(emitter -> {
            WebSocket webSocket = okHttpClient.newWebSocket(new Request.Builder().url(key).build(), new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    log("connected " + key);
                    // The socket is registered only here, so send returns false while a connect is
                    // still pending.
                    webSockets.put(key, webSocket);
                    emitter.onNext(new WebSocketInfo().setWebSocket(webSocket).setConnect(true).setState(WebSocketInfo.CONNECTED));
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    emitter.onNext(new WebSocketInfo().setWebSocket(webSocket).setConnect(true).setStrMsg(text).setState(WebSocketInfo.RECEIVE_DATA));
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    emitter.onNext(new WebSocketInfo().setWebSocket(webSocket).setConnect(true).setByteMsg(bytes).setState(WebSocketInfo.RECEIVE_DATA));
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    // Answers the peer's close with the normal-closure code, so OkHttp finishes
                    // the handshake and onClosed follows.
                    webSocket.close(1000, null);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    // Two-argument remove drops the entry only if it is still this socket, so a
                    // stale callback can't remove a newer socket under the same URL; a clean close
                    // then completes the stream, and no reconnect follows.
                    webSockets.remove(key, webSocket);
                    emitter.onNext(new WebSocketInfo().setState(WebSocketInfo.DISCONNECT));
                    emitter.onComplete();
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    log("failed " + key + ": " + t);
                    webSockets.remove(key, webSocket);
                    emitter.onNext(new WebSocketInfo().setPrepareReconnect(true).setState(WebSocketInfo.PREPARE_RECONNECT));
                    // tryOnError does nothing if the subscriber is already gone; otherwise the
                    // error reaches retryWhen below.
                    emitter.tryOnError(t);
                }
            });
            // Disposing the subscription closes the socket; retryWhen below resubscribes after
            // every error once the reconnect interval has passed, with no limit on tries.
            emitter.setCancellable(() -> webSocket.close(1000, null));
        }).retryWhen(errors -> errors.delay(reconnectInterval, reconnectTimeUnit));
    }

    @Override
    public Observable<Boolean> send(String key, String text) {
        // False when no open socket is held under the key; otherwise OkHttp's own result, which is
        // false when it won't queue the message.
        return Observable.fromCallable(() -> webSockets.containsKey(key) && webSockets.get(key).send(text));
    }

    @Override
    public Observable<Boolean> send(String key, ByteString byteString) {
        return Observable.fromCallable(() -> webSockets.containsKey(key) && webSockets.get(key).send(byteString));
    }

    @Override
    public Observable<Boolean> asyncSend(String key, String text) {
        return send(key, text).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> asyncSend(String key, ByteString byteString) {
        return send(key, byteString).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> heartBeat(String key, int heartBeatInterval, TimeUnit heartBeatTimeUnit, HeartBeatGenerateCallback callback) {
        // The first beat comes one interval after subscribing; each beat makes a fresh message and
        // sends it, emitting the send result, until disposed.
        return Observable.interval(heartBeatInterval, heartBeatTimeUnit)
                .flatMap(beat -> send(key, callback.onGenerateHeartBeatMsg(System.currentTimeMillis())));
    }

    @Override
    public boolean closeNow(String key) {
        // Removing first means the later onClosed finds nothing to remove; the result is false
        // when no socket was held or OkHttp refuses the close.
        WebSocket webSocket = webSockets.remove(key);
        return webSocket != null && webSocket.close(1000, null);
    }

    @Override
    public Observable<Boolean> close(String key) {
        return Observable.fromCallable(() -> closeNow(key));
    }

    @Override
    public Observable<List<Boolean>> closeAll() {
        // Closes over a snapshot of the keys and emits one list of results; an empty map gives an
        // empty list.
        return Observable.fromIterable(new ArrayList<>(webSockets.keySet())).map(this::closeNow).toList().toObservable();
    }

    @Override
    public void closeAllNow() {
        for (String key : new ArrayList<>(webSockets.keySet())) {
            closeNow(key);
        }
    }
}
