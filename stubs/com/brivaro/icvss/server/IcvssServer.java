package com.brivaro.icvss.server;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.util.concurrent.DefaultThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ICVSS server, on this machine's loopback only: a websocket that signs accounts
 * in, answers device list, device info, wake-up and resolution requests from each account's own
 * small store of devices (made at its first sign-in) for the uid signed in on that connection only,
 * plays the device side of a call_v2 call (an awake device answers an invite, a sleeping one hangs
 * up), and passes any other message that names a signed-in uid on to it.
 * start() binds it and points the SDK's login address (system property icvss.server) at it.
 */
public class IcvssServer extends SimpleChannelInboundHandler<TextWebSocketFrame> {
    private int port;
    private final Map<String, Map<String, JSONObject>> devices = new ConcurrentHashMap<>();
    private final Map<String, String> uids = new ConcurrentHashMap<>();
    private final Map<String, Channel> online = new ConcurrentHashMap<>();
    private final Map<Channel, String> users = new ConcurrentHashMap<>();

    /** The devices a new account starts with. */
    private static Map<String, JSONObject> store() throws JSONException {
        Map<String, JSONObject> store = new LinkedHashMap<>();
        device(store, "D1006A", "B1006A", "Front door", 1006);
        device(store, "D1009B", "B1009B", "Garden", 1009);
        return store;
    }

    private static void device(Map<String, JSONObject> store, String uid, String bid, String name, int type)
            throws JSONException {
        store.put(uid, new JSONObject().put("uid", uid).put("bid", bid).put("name", name)
                .put("type", type).put("online", false).put("resolution", 0));
    }

    /** Starts a server and points the SDK at it; returns its address. */
    public static String start() throws Exception {
        IcvssServer s = new IcvssServer();
        Channel server = new ServerBootstrap()
                .group(new NioEventLoopGroup(1, new DefaultThreadFactory("icvss-server", true)))
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536),
                                new WebSocketServerProtocolHandler("/"), s);
                    }
                })
                .bind(InetAddress.getLoopbackAddress(), 0).sync().channel();
        s.port = ((InetSocketAddress) server.localAddress()).getPort();
        String url = "ws://127.0.0.1:" + s.port + "/";
        System.setProperty("icvss.server", url);
        return url;
    }

    @Override
    public boolean isSharable() {
        return true;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) {
        Channel ws = ctx.channel();
        String text = frame.text();
        try {
            JSONObject req = new JSONObject(text);
            String method = req.optString("method");
            String user = users.get(ws);
            Map<String, JSONObject> own = user == null ? new LinkedHashMap<>() : devices.get(user);
            JSONObject device = own.get(req.optString("to"));
            JSONObject answer = new JSONObject().put("method", method).put("code", 0);
            switch (method) {
                case "login":
                    String account = req.optString("account");
                    if (account.isEmpty() || req.optString("appkey").isEmpty()) {
                        answer.put("code", 401).put("msg", "account and app key are needed");
                        break;
                    }
                    String uid = uids.computeIfAbsent(account, a -> "U" + (10000 + uids.size()));
                    online.put(uid, ws);
                    users.put(ws, uid);
                    if (!devices.containsKey(uid)) {
                        devices.put(uid, store());
                    }
                    answer.put("account", account).put("uid", uid).put("bid", "B" + uid)
                            .put("rtc_ip", "127.0.0.1").put("rtc_port", port)
                            .put("stun_ip", "127.0.0.1").put("stun_port", port);
                    break;
                case "device_list":
                    if (!req.optString("uid").equals(user)) {
                        answer.put("code", 403).put("msg", "uid " + req.optString("uid") + " is not signed in here");
                        break;
                    }
                    answer.put("uid", user).put("bid", req.optString("bid"))
                            .put("user_name", req.optString("user_name"))
                            .put("devices", new JSONArray(own.values()));
                    break;
                case "device_info":
                case "wake_up":
                case "set_resolution":
                    if (device == null) {
                        answer.put("code", 404).put("msg", "no device " + req.optString("to"));
                        break;
                    }
                    if (method.equals("wake_up")) {
                        device.put("online", true);
                    } else if (method.equals("set_resolution")) {
                        device.put("resolution", req.optInt("resolution"));
                    }
                    answer.put("device", device);
                    break;
                case "call_v2":
                    if (device != null) {
                        call(ws, req, device);
                    } else {
                        pass(req);
                    }
                    return;
                default:
                    pass(req);
                    return;
            }
            send(ws, answer.toString());
        } catch (JSONException e) {
            send(ws, "{\"method\":\"error\",\"code\":400}");
        }
    }

    /** The device side of a call: an awake device answers the invite; a sleeping one hangs up. */
    private static void send(Channel ws, String text) {
        ws.writeAndFlush(new TextWebSocketFrame(text));
    }

    private void call(Channel ws, JSONObject req, JSONObject device) throws JSONException {
        String state = req.optString("state");
        if (!state.equals("invite")) {
            device.put("call", state);
            return;
        }
        boolean awake = device.optBoolean("online");
        device.put("call", awake ? "answer" : "hangup");
        send(ws, new JSONObject().put("method", "call_v2").put("state", awake ? "answer" : "hangup")
                .put("from", device.optString("uid")).put("to", req.optString("from"))
                .put("channel_id", req.optInt("channel_id")).put("peerid", "P" + device.optString("bid"))
                .toString());
    }

    /** Passes a message on to the signed-in uid it names. */
    private void pass(JSONObject req) {
        Channel to = online.get(req.optString("to"));
        if (to != null) {
            send(to, req.toString());
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        String uid = users.remove(ctx.channel());
        if (uid != null) {
            online.remove(uid, ctx.channel());
        }
    }
}
