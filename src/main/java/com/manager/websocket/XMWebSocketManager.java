/*
 * Keeps one web socket connection for the whole process and passes its state updates to the
 * registered listeners. connectWebSocket replaces any earlier connection, remembers the URL that
 * sendData and closeWebSocket use, and updates connected from each state update. release closes
 * everything and forgets the instance.
 */
package com.manager.websocket;

import android.content.Context;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

/** One web socket of the SDK (over RxWebSocket): connect to a URL, send text, and its states to the listeners. */
public class XMWebSocketManager {
    private static XMWebSocketManager instance;
    private final Context context;
    private final List<XMWebSocketListener> listeners = new CopyOnWriteArrayList<>();
    private boolean printLog;
    private OkHttpClient client;
    private RxWebSocket rxWebSocket;
    private Disposable connection;
    private String url;
    private volatile boolean connected;

    public interface XMWebSocketListener {
        void onWebSocketState(WebSocketInfo webSocketInfo);
    }

    private XMWebSocketManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept; later contexts are ignored until release clears the
     * instance.
     */
    public static synchronized XMWebSocketManager getInstance(Context context) {
        if (instance == null) {
            instance = new XMWebSocketManager(context);
        }
        return instance;
    }

    public void setPrintLog(boolean printLog) {
        this.printLog = printLog;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public void addXMWebSocketListener(XMWebSocketListener listener) {
        listeners.add(listener);
    }

    public synchronized void connectWebSocket(String url) {
        closeWebSocket();
        if (rxWebSocket == null) {
            // Built once, on the first connect, so client and printLog must be set before that;
            // later changes to them don't reach it.
            rxWebSocket = new RxWebSocketBuilder(context).client(client).isPrintLog(printLog).build();
        }
        this.url = url;
        connection = rxWebSocket.get(url).subscribe(info -> {
            // connected follows the connect flag of each update; an error clears it.
            connected = info.isConnect();
            for (XMWebSocketListener listener : listeners) {
                listener.onWebSocketState(info);
            }
        }, error -> connected = false);
    }

    public boolean isWebSocketConnected() {
        return connected;
    }

    public void sendData(String text) {
        if (rxWebSocket != null && url != null) {
            // Fire and forget; nothing happens before the first connect.
            rxWebSocket.send(url, text).subscribe();
        }
    }

    public synchronized void closeWebSocket() {
        if (connection != null) {
            // Disposing first ends the subscription, so listeners get no more updates from the old
            // socket.
            connection.dispose();
            connection = null;
        }
        if (rxWebSocket != null && url != null) {
            rxWebSocket.closeNow(url);
        }
        connected = false;
    }

    public synchronized void release() {
        closeWebSocket();
        listeners.clear();
        instance = null;
    }
}
