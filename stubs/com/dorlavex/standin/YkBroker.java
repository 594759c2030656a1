// Stand-in for the IR cloud's device link: a small MQTT 3.1.1 broker over TLS on 127.0.0.1
// (netty's MQTT codec). It keeps retained messages, sends wills of clients that drop, routes
// PUBLISH to matching subscriptions ("+" and "#" filters) and answers "status/query" (a DidList)
// by sending the retained "status/<did>" of each device listed again. Its TLS key is made by the
// JDK's keytool on start; trustStore() is the file a client has to trust.
package com.dorlavex.standin;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.mqtt.MqttConnectMessage;
import io.netty.handler.codec.mqtt.MqttConnectReturnCode;
import io.netty.handler.codec.mqtt.MqttDecoder;
import io.netty.handler.codec.mqtt.MqttEncoder;
import io.netty.handler.codec.mqtt.MqttFixedHeader;
import io.netty.handler.codec.mqtt.MqttMessage;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttMessageIdVariableHeader;
import io.netty.handler.codec.mqtt.MqttMessageType;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.codec.mqtt.MqttSubscribeMessage;
import io.netty.handler.codec.mqtt.MqttTopicSubscription;
import io.netty.handler.codec.mqtt.MqttUnsubscribeMessage;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.util.AttributeKey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;

public class YkBroker {
    private static final AttributeKey<MqttPublishMessage> WILL = AttributeKey.valueOf("will");
    private final Map<String, byte[]> retained = new ConcurrentHashMap<>();
    private final Map<Channel, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private final EventLoopGroup group = new NioEventLoopGroup(2);
    private File trustStore;
    private int port;

    public int start() throws Exception {
        trustStore = File.createTempFile("yk-broker", ".p12");
        trustStore.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "broker",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", trustStore.getPath(), "-storepass", "changeit").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(trustStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        final SslContext ssl = SslContextBuilder.forServer(kmf).build();
        Channel server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // No idle handler is added, so keep-alive is never enforced, whereas an
                        // MQTT 3.1.1 broker closes a client that stays silent for one and a half
                        // keep-alive periods.
                        ch.pipeline().addLast(ssl.newHandler(ch.alloc()), new MqttDecoder(), MqttEncoder.INSTANCE, new Handler());
                    }
                }).bind("127.0.0.1", 0).sync().channel();
        port = ((InetSocketAddress) server.localAddress()).getPort();
        return port;
    }

    public String trustStore() {
        return trustStore.getPath();
    }

    public int port() {
        return port;
    }

    public void stop() {
        group.shutdownGracefully();
    }

    static boolean matches(String filter, String topic) {
        String[] f = filter.split("/"), t = topic.split("/");
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals("#")) return true;
            if (i >= t.length || !(f[i].equals("+") || f[i].equals(t[i]))) return false;
        }
        return f.length == t.length;
    }

    private static void send(Channel ch, String topic, byte[] payload) {
        // Every forward goes out at QoS 0 with RETAIN clear, even for retained messages sent
        // because of a new subscription, where MQTT 3.1.1 requires RETAIN set to 1.
        ch.writeAndFlush(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE).retained(false)
                .payload(Unpooled.wrappedBuffer(payload)).build());
    }

    private void publish(String topic, byte[] payload, boolean retain) {
        if (retain) {
            if (payload.length == 0) retained.remove(topic); else retained.put(topic, payload);
        }
        for (Map.Entry<Channel, Set<String>> e : subscriptions.entrySet()) {
            for (String filter : e.getValue()) {
                if (matches(filter, topic)) {
                    send(e.getKey(), topic, payload);
                    break;
                }
            }
        }
    }

    private class Handler extends SimpleChannelInboundHandler<MqttMessage> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, MqttMessage msg) throws Exception {
            Channel ch = ctx.channel();
            switch (msg.fixedHeader().messageType()) {
                case CONNECT:
                    // Any client is accepted, with no credential or client-id checks and no
                    // session state, and an older connection with the same client id stays open,
                    // which an MQTT 3.1.1 broker would close.
                    MqttConnectMessage connect = (MqttConnectMessage) msg;
                    if (connect.variableHeader().isWillFlag()) {
                        // The will is kept at QoS 0 whatever will QoS the client asked for.
                        ch.attr(WILL).set(MqttMessageBuilders.publish().topicName(connect.payload().willTopic()).qos(MqttQoS.AT_MOST_ONCE)
                                .retained(connect.variableHeader().isWillRetain()).payload(Unpooled.wrappedBuffer(connect.payload().willMessageInBytes())).build());
                    }
                    subscriptions.put(ch, ConcurrentHashMap.newKeySet());
                    ch.writeAndFlush(MqttMessageBuilders.connAck().returnCode(MqttConnectReturnCode.CONNECTION_ACCEPTED).build());
                    break;
                case SUBSCRIBE:
                    MqttSubscribeMessage sub = (MqttSubscribeMessage) msg;
                    MqttMessageBuilders.SubAckBuilder ack = MqttMessageBuilders.subAck().packetId(sub.variableHeader().messageId());
                    for (MqttTopicSubscription s : sub.payload().topicSubscriptions()) {
                        subscriptions.get(ch).add(s.topicName());
                        // QoS 0 is granted whatever the subscriber requested, whereas MQTT 3.1.1
                        // grants up to the requested level.
                        ack.addGrantedQos(MqttQoS.AT_MOST_ONCE);
                    }
                    ch.writeAndFlush(ack.build());
                    for (MqttTopicSubscription s : sub.payload().topicSubscriptions()) {
                        for (Map.Entry<String, byte[]> r : retained.entrySet()) {
                            if (matches(s.topicName(), r.getKey())) send(ch, r.getKey(), r.getValue());
                        }
                    }
                    break;
                case UNSUBSCRIBE:
                    MqttUnsubscribeMessage unsub = (MqttUnsubscribeMessage) msg;
                    subscriptions.get(ch).removeAll(unsub.payload().topics());
                    ch.writeAndFlush(MqttMessageBuilders.unsubAck().packetId(unsub.variableHeader().messageId()).build());
                    break;
                case PUBLISH:
                    MqttPublishMessage pub = (MqttPublishMessage) msg;
                    String topic = pub.variableHeader().topicName();
                    byte[] payload = ByteBufUtil.getBytes(pub.payload());
                    // A QoS 2 publish gets no PUBREC here, unlike MQTT 3.1.1, though it is still
                    // routed.
                    if (pub.fixedHeader().qosLevel() == MqttQoS.AT_LEAST_ONCE) {
                        ch.writeAndFlush(new MqttMessage(new MqttFixedHeader(MqttMessageType.PUBACK, false, MqttQoS.AT_MOST_ONCE, false, 2),
                                MqttMessageIdVariableHeader.from(pub.variableHeader().packetId())));
                    }
                    if (topic.equals("status/query")) {
                        JSONArray dids = new JSONObject(new String(payload, StandardCharsets.UTF_8)).getJSONArray("data");
                        for (int i = 0; i < dids.length(); i++) {
                            byte[] status = retained.get("status/" + dids.getString(i));
                            if (status != null) send(ch, "status/" + dids.getString(i), status);
                        }
                    } else {
                        publish(topic, payload, pub.fixedHeader().isRetain());
                    }
                    break;
                case PINGREQ:
                    ch.writeAndFlush(new MqttMessage(new MqttFixedHeader(MqttMessageType.PINGRESP, false, MqttQoS.AT_MOST_ONCE, false, 0)));
                    break;
                case DISCONNECT:
                    ch.attr(WILL).set(null);
                    ch.close();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            subscriptions.remove(ctx.channel());
            MqttPublishMessage will = ctx.channel().attr(WILL).getAndSet(null);
            if (will != null) publish(will.variableHeader().topicName(), ByteBufUtil.getBytes(will.payload()), will.fixedHeader().isRetain());
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
