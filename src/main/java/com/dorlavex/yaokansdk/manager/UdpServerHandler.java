/*
 * A Netty inbound handler for UDP datagrams. It copies each packet's payload, decodes it as UTF-8
 * and logs it. When the text contains "d_type", it passes the text to Yaokan as a WiFiStatus
 * message with code 88.
 */
package com.dorlavex.yaokansdk.manager;

import android.text.TextUtils;

import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yaokansdk.utils.Logger;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

public class UdpServerHandler extends SimpleChannelInboundHandler<DatagramPacket> {

    @Override
    protected void channelRead0(ChannelHandlerContext channelHand, DatagramPacket packet) throws Exception {
        // copy() gives a separate buffer, which is released once its bytes have been read.
        ByteBuf buf = packet.copy().content();
        byte[] req = new byte[buf.readableBytes()];
        try {
            buf.readBytes(req);
        } finally {
            buf.release();
        }
        // SimpleChannelInboundHandler releases the original packet after this method returns, so
        // only the copy is released here.
        String body = new String(req, "UTF-8");
        Logger.e("READ", body);
        if (!TextUtils.isEmpty(body) && body.contains("d_type")) {
            //WiFi所在wifi网络返回
            YkMessage msg = new YkMessage();
            msg.setCode(88);
            msg.setMsg(body);
            Yaokan.instance().onBBC(MsgType.WiFiStatus, msg, null);
        }

    }


}
