/*
 * Reassembles one incoming message at a time from link packets in a single shared buffer, so
 * packets of two messages must not interleave.
 */
package com.lorreno.opensdk.utils;

import java.io.ByteArrayOutputStream;

/** Joins the packets of BleKeyProvider.writePacket back into one message. */
public class BleDataDecoder {
    private static final BleDataDecoder INSTANCE = new BleDataDecoder();
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();

    public static BleDataDecoder getInstance() {
        return INSTANCE;
    }

    /** The whole message once its last (or single) packet came, else null. */
    public synchronized byte[] decode(byte[] packet) {
        if (packet == null || packet.length < 2) {
            return null;
        }
        int type = packet[0];
        // The declared length is read unsigned and capped at the bytes actually present, e.g. a
        // 5-byte packet claiming 18 contributes only 3.
        int len = Math.min(packet[1] & 0xff, packet.length - 2);
        if (type == 1 || type == 5) {
            // A first or single packet discards any partial message left from an earlier
            // unfinished one.
            message.reset();
        }
        message.write(packet, 2, len);
        if (type == 4 || type == 5) {
            byte[] all = message.toByteArray();
            message.reset();
            return all;
        }
        return null;
    }
}
