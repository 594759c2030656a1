// Stand-in for the XM cloud's device state push server (websocket): a small netty server on
// loopback. A client sends {"command":"subscribe"|"unsubscribe","data":{"topic":[devIds]}}; push()
// sends a device's property change {"sn","props":[{"propCode","propValue"}]} to each client that
// subscribed to the device; so is each wake-up and sleep of the FunSDK stand-in's devices, as it
// happens ("sleepState": "WakeUp" / "DeepSleep"). Tests start it and point
// DevStateNotifyManager.DEV_STATE_NOTIFY_URL at it.
package xmcloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class XMPushServer {
    /** Each connected client to the devices it subscribed to. */
    public final Map<Channel, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private EventLoopGroup group;
    private Channel server;
    private final java.util.function.BiConsumer<String, String> devState = (sn, state) -> push(sn, "sleepState", state);

    /** Starts on a free loopback port; returns the websocket URL. */
    public String start() throws Exception {
        group = new NioEventLoopGroup(1);
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536),
                                new WebSocketServerProtocolHandler("/websocket/server"), new Handler());
                    }
                }).bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).sync().channel();
        FunSDK.stateListeners.add(devState);
        return "ws://127.0.0.1:" + ((InetSocketAddress) server.localAddress()).getPort() + "/websocket/server";
    }

    public void stop() {
        FunSDK.stateListeners.remove(devState);
        server.close();
        group.shutdownGracefully();
    }

    /** Sends a device's property change to its subscribers; returns how many got it. */
    public int push(String sn, String propCode, Object propValue) {
        JSONObject prop = new JSONObject().fluentPut("propCode", propCode).fluentPut("propValue", propValue);
        String text = new JSONObject().fluentPut("sn", sn).fluentPut("props", new JSONArray().fluentAdd(prop)).toJSONString();
        int count = 0;
        for (Map.Entry<Channel, Set<String>> entry : subscriptions.entrySet()) {
            if (entry.getValue().contains(sn)) {
                entry.getKey().writeAndFlush(new TextWebSocketFrame(text));
                count++;
            }
        }
        return count;
    }

    private class Handler extends SimpleChannelInboundHandler<TextWebSocketFrame> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) {
            Set<String> topics = subscriptions.computeIfAbsent(ctx.channel(), c -> ConcurrentHashMap.newKeySet());
            if (!frame.text().startsWith("{")) {
                return; // heartbeat
            }
            JSONObject msg = JSON.parseObject(frame.text());
            JSONArray list = msg.getJSONObject("data").getJSONArray("topic");
            for (int i = 0; i < list.size(); i++) {
                if ("subscribe".equals(msg.getString("command"))) {
                    topics.add(list.getString(i));
                } else {
                    topics.remove(list.getString(i));
                }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            subscriptions.remove(ctx.channel());
        }
    }
}
