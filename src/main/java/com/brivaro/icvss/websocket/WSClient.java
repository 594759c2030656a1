/*
 * Wraps one OkHttp web socket for the engine. connect opens it in the background and records the
 * server host and port, and sendMessage queues text frames. Every received text, normal close or
 * failure is passed on to the engine. All instances share one OkHttpClient, and callbacks arrive
 * on OkHttp's socket thread, not the caller's.
 */
package com.brivaro.icvss.websocket;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.utils.ELog;

import java.io.IOException;
import java.net.InetSocketAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The SDK's socket to the ICVSS server: JSON text frames both ways. */
public class WSClient extends WebSocketListener {
    private static final String TAG = "ws";
    /**
     * Shared by every WSClient, so all sockets use one connection pool and dispatcher.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final ICVSSEngineImpl engine;
    private WebSocket socket;
    private InetSocketAddress remote;

    public WSClient(ICVSSEngineImpl engine) {
        this.engine = engine;
    }

    public void connect(String url) {
        Request request = new Request.Builder().url(url).build();
        // The port comes from the parsed URL, so a port left out becomes the scheme default (80
        // for ws, 443 for wss); the address stays unresolved, so no DNS lookup happens here.
        remote = InetSocketAddress.createUnresolved(request.url().host(), request.url().port());
        // Returns at once; the handshake runs in the background, and problems come back through
        // onFailure.
        socket = HTTP.newWebSocket(request, this);
    }

    /** Queues one message; throws when the socket is closed. */
    public void sendMessage(String text) throws IOException {
        // send returns false when the socket is closing or closed or its outgoing queue is full,
        // and socket is null before connect; both cases become an IOException, and nothing is
        // logged for them.
        if (socket == null || !socket.send(text)) {
            throw new IOException("socket closed");
        }
        ELog.d(TAG, "send ", text);
    }

    public InetSocketAddress getRemoteAddress() {
        // Builds a resolved copy, so each call does a name lookup; connect must have run first.
        return new InetSocketAddress(remote.getHostString(), remote.getPort());
    }

    public void close() {
        if (socket != null) {
            // 1000 is the normal-closure code; the engine hears of it through onClosed once the
            // close completes.
            socket.close(1000, null);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        ELog.d(TAG, "receive ", text);
        engine.onMessage(this, text);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        engine.onDisconnect(code);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        ELog.e(TAG, "socket failed: ", t);
        // -1 lets the engine tell a failure apart from a close that carries a real code.
        engine.onDisconnect(-1);
    }
}
