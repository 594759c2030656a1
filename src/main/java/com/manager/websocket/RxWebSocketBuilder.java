/*
 * Collects optional WebSocket settings in package-private fields that the RxWebSocket constructor
 * reads directly. Each setter returns the builder for chaining, and build() can be called after
 * any of them. Settings left unset stay null or zero, and RxWebSocket gives them defaults.
 */
package com.manager.websocket;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class RxWebSocketBuilder {

    Context context;
    boolean printLog;
    OkHttpClient client;

    long reconnectInterval;
    TimeUnit reconnectTimeUnit;

    SSLSocketFactory sslSocketFactory;
    X509TrustManager trustManager;

    public RxWebSocketBuilder(Context context){
        // Stores the application context rather than the one passed in; a null context throws
        // NullPointerException here.
        this.context = context.getApplicationContext();
    }

    public RxWebSocket build(){
        return new RxWebSocket(this);
    }

    public RxWebSocketBuilder client(OkHttpClient client){
        this.client = client;
        return this;
    }

    public RxWebSocketBuilder isPrintLog(boolean printLog){
        this.printLog = printLog;
        return this;
    }

    public RxWebSocketBuilder reconnectInterval(long reconnectInterval, TimeUnit reconnectTimeUnit){
        this.reconnectInterval = reconnectInterval;
        this.reconnectTimeUnit = reconnectTimeUnit;
        return this;
    }


    /**
     * Both values are stored as a pair and passed to the worker unchanged.
     */
    public RxWebSocketBuilder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager){
        this.sslSocketFactory =  sslSocketFactory;
        this.trustManager = trustManager;
        return this;
    }


}
