/*
 * Opens a Netty TCP connection to a device and sends it a registration string built from the
 * SoftApConfig and Yaokan's host and port. It resends that string every three seconds until the
 * device replies. The constructor installs a listener and starts a Timer. connect() runs
 * connectServer on a new thread, which blocks until the channel closes and then clears the flags
 * and shuts the event loop group down. Incoming lines reach the listener through
 * NettyClientHandler. A String message sets isReceiveMsg, and either that or a status code of 0
 * cancels the timer. The flags are written from the connect thread, the Netty event loop and the
 * timer thread.
 */
package com.dorlavex.yaokansdk.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dorlavex.yaokansdk.model.SoftApConfig;
import com.dorlavex.yaokansdk.model.SoftApRegister;
import com.dorlavex.yaokansdk.sk.NettyClientHandler;
import com.dorlavex.yaokansdk.sk.NettyClientListener;
import com.dorlavex.yaokansdk.utils.Logger;
import com.dorlavex.yk.YKTools;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class NettyTcpClient {
    private final static String TAG = NettyTcpClient.class.getName();
    private Channel channel;
    private EventLoopGroup group;
    /**
     * isConnect is true only from a successful connect callback until that channel closes, unless
     * setConnectStatus changes it. isConnecting is set while a connect attempt is pending.
     */
    private boolean isConnect = false;
    private boolean isConnecting = false;
    /**
     * The target host and port are read once from system properties and fall back to the built-in
     * defaults when those properties are unset.
     */
    private String host = System.getProperty("yaokan.device.host", "192.168.4.1");
    private int tcp_port = Integer.getInteger("yaokan.device.port", 8266);
    private NettyClientListener listener;
    private SoftApConfig config;
    /**
     * Set by the listener when the first String message arrives. Once it is set, the timer task
     * stops resending and cancels the timer.
     */
    boolean isReceiveMsg = false;
    /**
     * A cancelled java.util.Timer cannot be reused. Once any disconnect reports status 0, later
     * reconnections of this instance get only the single registration sent from the connect
     * callback, with no resends.
     */
    Timer timer = new Timer();

    public NettyTcpClient(SoftApConfig config) {
        this.config = config;
        // Default listener. NettyClientHandler and the connect callback both call it, and
        // connectServer's finally block calls it with status 0 on every exit.
        listener = new NettyClientListener() {
            @Override
            public void onMessageResponseClient(Object msg, int id, String host) {
                if (null != msg && msg instanceof String) {
                    isReceiveMsg = true;
                }
            }

            @Override
            public void onClientStatusConnectChanged(int statusCode, int id, String host) {
                Log.e("TCP):","statusCode:"+statusCode);
               if(statusCode==0){
                   if (timer != null) {
                       timer.cancel();
                   }
               }
            }
        };
        // Runs at once and then every 3000 ms on the timer thread. Before the first connection
        // neither branch matches, so the task only ticks. While connected with no reply it resends
        // the registration, and if channel is still null the send just returns false.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isConnect && !isReceiveMsg) {
                    sendMsgToServer(getRegisterCode());
                } else if (isReceiveMsg && timer != null) {
                    timer.cancel();
                }
            }
        }, 0, 3 * 1000);
    }

    /**
     * connectServer holds this instance's lock for the whole life of a connection. Any extra
     * thread started here waits until the current channel closes and then makes its own attempt.
     */
    public void connect() {
        Logger.e("连接TCP");
        if (isConnecting) {
            return;
        }
        Thread thread = new Thread("client-Netty") {
            @Override
            public void run() {
                super.run();
                connectServer();
            }
        };
        thread.start();
    }

    /**
     * Returns "" when Yaokan.HOST is empty. Otherwise it serializes SoftApRegister to JSON,
     * encodes it with YKTools using 5, and prefixes "42". sendMsgToServer(String) adds the line
     * separator.
     */
    public String getRegisterCode() {
        SoftApRegister appRegister = null;
        String sendText = "";
        if (!TextUtils.isEmpty(Yaokan.HOST)) {
            appRegister = new SoftApRegister(Yaokan.HOST, "" + Yaokan.PORT, config.getSsid(), config.getPsw(), config.getDid(), config.getUid());
            String sendMsg = new Gson().toJson(appRegister);
            if (TextUtils.isEmpty(sendMsg)) {
                return "";
            }
            YKTools t = new YKTools();
            sendText = "42" + t.encode(5, sendMsg);
        }
        return sendText;
    }

    private void connectServer() {
        synchronized (this) {
            ChannelFuture channelFuture = null;
            // When already connected, the method returns at once and the finally block does not
            // run, so no status-0 callback is sent.
            if (!isConnect) {
                try {
                    isConnecting = true;
                    // Each attempt creates its own group, and the finally block shuts it down, so
                    // nothing is kept between attempts.
                    group = new NioEventLoopGroup();
                    Bootstrap bootstrap = new Bootstrap()
                            .group(group)
                            .option(ChannelOption.TCP_NODELAY, true)
                            .option(ChannelOption.SO_KEEPALIVE, true)
                            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
                            .channel(NioSocketChannel.class);

                    // 设置通道初始化
                    bootstrap.handler(
                            new ChannelInitializer<SocketChannel>() {
                                // Writes pass through the StringEncoder as UTF-8. Reads are split
                                // on line endings, with at most 1024 bytes per line, decoded as
                                // UTF-8, and then handed to NettyClientHandler. The
                                // IdleStateHandler raises an all-idle event after 5 s with no
                                // reads or writes.
                                @Override
                                public void initChannel(SocketChannel ch) {
                                    // 接受心跳包
                                    ch.pipeline().addLast("ping", new IdleStateHandler(0, 0, 5, TimeUnit.SECONDS));
                                    // 发送使用
                                    ch.pipeline().addLast(new StringEncoder(CharsetUtil.UTF_8));

                                    ch.pipeline().addLast(new LineBasedFrameDecoder(1024));
                                    ch.pipeline().addLast(new StringDecoder(CharsetUtil.UTF_8));
                                    // 客户端的逻辑
                                    ch.pipeline().addLast(new NettyClientHandler(listener, 1, host, ""));
                                }
                            });
                    // The listener runs on the event loop. On success it reports status 1,
                    // publishes the channel and sends the registration at once. It clears
                    // isConnecting either way. On failure, sync() throws and control moves to the
                    // finally block.
                    channelFuture = bootstrap
                            .connect(host, tcp_port)
                            .addListener(new ChannelFutureListener() {
                                @Override
                                public void operationComplete(ChannelFuture channelFuture)
                                        throws Exception {
                                    if (channelFuture.isSuccess()) {
                                        Logger.e(TAG, "连接成功");
                                        if (listener != null) {
                                            listener.onClientStatusConnectChanged(1, 1, host);
                                        }
                                        // sendMsgToServer needs both isConnect and channel. Both
                                        // are set before the registration send on the next lines,
                                        // so that send can go through.
                                        isConnect = true;
                                        channel = channelFuture.channel();
                                        sendMsgToServer(getRegisterCode());
                                    } else {
                                        isConnect = false;
                                    }
                                    isConnecting = false;
                                }
                            })
                            .sync();

                    // 这里会一直等待，直到socket被关闭
                    channelFuture.channel().closeFuture().sync();
                    Logger.e(TAG, " 断开连接");
                } catch (Exception e) {
                    // cleanup is done in finally
                } finally {
                    // Runs after a normal close and after any exception. It resets isConnect,
                    // reports status 0 (which also stops the default timer), closes a still-open
                    // channel and shuts the group down.
                    isConnect = false;
                    listener.onClientStatusConnectChanged(0, 1, host);
                    if (null != channelFuture) {
                        if (channelFuture.channel() != null
                                && channelFuture.channel().isOpen()) {
                            channelFuture.channel().close();
                        }
                    }
                    if (null != group) {
                        group.shutdownGracefully();
                    }
                }
            }
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Shutting the group down closes its channels. The connect thread's closeFuture().sync()
        // then returns and its finally block runs. Before the first connect the group is null and
        // nothing happens.
        Logger.e(TAG, "disconnect");
        if (null != group) {
            group.shutdownGracefully();
        }
    }

    /**
     * Sends str unchanged, without a line separator. The return value only says whether a write
     * was attempted, and the real outcome goes to listener. isSuccess() is read right after the
     * write starts, so it reflects only a write that had already finished by then.
     */
    public boolean sendMsgToServer(String str, ChannelFutureListener listener) {
        boolean flag = channel != null && isConnect;
        if (flag) {
            boolean isSuccess = channel.writeAndFlush(str).addListener(listener).isSuccess();
            if (isSuccess) {
                Logger.d(TAG, "@Write auth successful");
            } else {
                Logger.d(TAG, "@Write auth error");
            }
        }
        return flag;
    }

    /**
     * 发送消息给服务器端
     */
    public boolean sendMsgToServer(String msg) {
        Logger.d(TAG, msg);
        boolean flag = channel != null && isConnect;
        if (flag) {
            String msgToSed = msg + System.getProperty("line.separator");
            ChannelFuture channelFuture = channel.writeAndFlush(msgToSed).awaitUninterruptibly();
            flag = channelFuture.isSuccess();
        }
        return flag;
    }

    /**
     * The bytes are copied into an unpooled buffer. StringEncoder only handles CharSequence, so
     * this ByteBuf reaches the socket as it is. The method returns only whether a write was
     * attempted.
     */
    public boolean sendMsgToServer(byte[] data, ChannelFutureListener listener) {
        boolean flag = channel != null && isConnect;
        if (flag) {
            ByteBuf buf = Unpooled.copiedBuffer(data);
            channel.writeAndFlush(buf).addListener(listener);
        }
        return flag;
    }

    public boolean getConnectStatus() {
        return isConnect;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    /**
     * Setting false makes every send return false and stops the timer from resending until a new
     * connect callback sets the flag again.
     */
    public void setConnectStatus(boolean status) {
        this.isConnect = status;
    }

    /**
     * The connect callback and finally block read this field when they fire, and a newly built
     * pipeline reads it at initChannel. A replacement does not set isReceiveMsg or cancel the
     * timer unless it does so itself.
     */
    public void setListener(NettyClientListener listener) {
        this.listener = listener;
    }
}
