/*
 * Writes one link packet in the layout BleDataDecoder reads, and hands out the app key as a fresh
 * copy.
 */
package com.lorreno.opensdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The BLE link layer: a packet is its type (1 first, 2 middle, 4 last, 5 single), its length and
 * its data; and the app's key that a lock checks the user's id with.
 */
public class BleKeyProvider {
    private static final byte[] KEY = "LCOpenSDK-BleKey".getBytes(StandardCharsets.US_ASCII);

    public static void writePacket(ByteArrayOutputStream baos, DataOutputStream out, int type, byte[] data)
            throws IOException {
        // Type and length take one byte each, keeping their low 8 bits, so data must stay under
        // 256 bytes; out must write into baos, as splitPackets arranges.
        out.writeByte(type);
        out.writeByte(data.length);
        out.write(data);
        out.flush();
    }

    public static byte[] getKey() {
        // clone gives each caller its own copy, so changing the returned array leaves the shared
        // key intact.
        return KEY.clone();
    }
}
