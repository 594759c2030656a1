// Stand-in for the SDK's vendored Netty socket library: the client's inbound handler. Each line
// the device sends goes to the listener and, as a code-2 WiFiStatus message, to the SDK, which
// reads the device's registration answer from it; an idle link gets the heartbeat line, if any.
package com.dorlavex.yaokansdk.sk;

import android.text.TextUtils;

import com.dorlavex.yaokansdk.manager.Yaokan;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;

public class NettyClientHandler extends SimpleChannelInboundHandler<String> {
    private final NettyClientListener listener;
    private final int index;
    private final String host;
    private final String heartBeat;

    public NettyClientHandler(NettyClientListener listener, int index, String host, String heartBeat) {
        this.listener = listener;
        this.index = index;
        this.host = host;
        this.heartBeat = heartBeat;
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent && !TextUtils.isEmpty(heartBeat)) {
            ctx.channel().writeAndFlush(heartBeat + System.getProperty("line.separator"));
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) {
        listener.onMessageResponseClient(msg, index, host);
        Yaokan.instance().onBBC(MsgType.WiFiStatus, new YkMessage(2, msg), null);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        ctx.close();
    }
}
