/*
 * Implements WebSocketWorker by forwarding every method to one WebSocketWorkerImpl created at
 * construction. Instances come only from RxWebSocketBuilder, because both constructors are
 * non-public. The builder's settings are copied into fields, missing values get defaults, and then
 * the worker is built from those fields. Keys and other arguments pass through unchanged.
 */
package com.manager.websocket;

import android.content.Context;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import okio.ByteString;

public class RxWebSocket implements WebSocketWorker {

    Context context;
    boolean printLog;
    OkHttpClient client;

    SSLSocketFactory sslSocketFactory;
    X509TrustManager trustManager;

    long reconnectInterval;
    TimeUnit reconnectTimeUnit;

    private WebSocketWorker worker;

    @Override
    public Observable<Boolean> asyncSend(String key, String text) {
        return worker.asyncSend(key, text);
    }

    @Override
    public Observable<Boolean> asyncSend(String key, ByteString byteString) {
        return worker.asyncSend(key, byteString);
    }

    @Override
    public Observable<Boolean> close(String key) {
        return worker.close(key);
    }

    @Override
    public Observable<List<Boolean>> closeAll() {
        return worker.closeAll();
    }

    @Override
    public void closeAllNow() {
        worker.closeAllNow();
    }

    @Override
    public boolean closeNow(String key) {
        return worker.closeNow(key);
    }

    @Override
    public Observable<WebSocketInfo> get(String key) {
        return worker.get(key);
    }

    @Override
    public Observable<WebSocketInfo> get(String key, long connectTime, TimeUnit connectTimeUnit) {
        return worker.get(key, connectTime, connectTimeUnit);
    }

    @Override
    public Observable<Boolean> heartBeat(String key, int heartBeatInterval, TimeUnit heartBeatTimeUnit, HeartBeatGenerateCallback callback) {
        return worker.heartBeat(key, heartBeatInterval, heartBeatTimeUnit, callback);
    }

    @Override
    public Observable<Boolean> send(String key, String text) {
        return worker.send(key, text);
    }

    @Override
    public Observable<Boolean> send(String key, ByteString byteString) {
        return worker.send(key, byteString);
    }

    RxWebSocket(RxWebSocketBuilder builder) {
        this.context = builder.context;
        this.printLog = builder.printLog;
        // A builder with no client set gets a fresh default OkHttpClient.
        this.client = builder.client == null ? new OkHttpClient() : builder.client;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.trustManager = builder.trustManager;
        // Only zero is replaced, so an unset builder, together with the SECONDS default below,
        // gives a reconnect interval of 1 second.
        this.reconnectInterval = builder.reconnectInterval == 0 ? 1 : builder.reconnectInterval;
        this.reconnectTimeUnit = builder.reconnectTimeUnit == null ? TimeUnit.SECONDS : builder.reconnectTimeUnit;

        // Must run last, because createWorker reads the fields assigned above.
        this.createWorker();
    }

    private void createWorker(){
        worker = new WebSocketWorkerImpl(context, printLog, client, sslSocketFactory, trustManager, reconnectInterval, reconnectTimeUnit);
    }

    private RxWebSocket() {
    }

}
