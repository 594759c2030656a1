/*
 * Builds the byte commands written to Bluetooth devices and splits any command into link packets.
 * Wi-Fi commands are two command bytes plus tag-length-value fields. Lock commands put the command
 * and key type ahead of the data and are optionally encrypted with BleDataManager's key for the
 * user. splitPackets then chunks the result and hands each packet to a Handler.
 */
package com.lorreno.opensdk.utils;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The commands the phone writes over Bluetooth: the Wi-Fi config's (command bytes, then tagged
 * fields as ResponseParser reads them) and the lock's (command, key type, data; the unlock one
 * encrypted under the user's login token), split into packets for the link.
 */
public class BleCommandFactory {
    private static final int PACKET_DATA = 18;

    public static byte[] buildDeviceInfoCommand() {
        return new byte[] {0x00, 0x02};
    }

    public static byte[] buildWifiConfigCommand(String ssid, String password) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x03);
        // Each field is its tag, one length byte and the bytes, e.g. SSID "ab" gives 06 02 61 62.
        // The length is one byte, so values must stay under 256 bytes to be read back correctly; a
        // null ssid or password throws.
        field(out, 6, ssid.getBytes(StandardCharsets.UTF_8));
        field(out, 7, password.getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static void field(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    public static byte[] buildCommand(boolean encrypt, String uid, int keyType, int cmd, byte[] data, Context context) {
        // Example: cmd 0x10, keyType 1 and data {A, B} give {0x10, 0x01, A, B} before any
        // encryption; cmd and keyType keep only their low byte.
        byte[] command = new byte[2 + data.length];
        command[0] = (byte) cmd;
        command[1] = (byte) keyType;
        System.arraycopy(data, 0, command, 2, data.length);
        // With encrypt true the whole command, header included, is encrypted under
        // sessionKey(uid): the user's saved login token if one exists, else the app key.
        return encrypt ? CipherUtils.encrypt(BleDataManager.getInstance(context).sessionKey(uid), command) : command;
    }

    /** Sends each packet of data (type, length, up to 18 bytes) to handler as message 1. */
    public static void splitPackets(boolean encrypted, byte[] data, Handler handler) {
        // Ceiling division: 40 bytes give (40 + 17) / 18 = 3 packets of 18, 18 and 4 bytes. Empty
        // data gives 0 packets, and nothing is sent.
        int count = (data.length + PACKET_DATA - 1) / PACKET_DATA;
        for (int i = 0; i < count; i++) {
            // A lone packet is type 5; otherwise the first is 1, the last 4 and any between 2,
            // which is how BleDataDecoder joins them.
            int type = count == 1 ? 5 : i == 0 ? 1 : i == count - 1 ? 4 : 2;
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            try {
                BleKeyProvider.writePacket(packet, new DataOutputStream(packet), type,
                        Arrays.copyOfRange(data, i * PACKET_DATA, Math.min(data.length, (i + 1) * PACKET_DATA)));
            } catch (IOException e) {
                // Any IOException from the in-memory write is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            handler.obtainMessage(1, packet.toByteArray()).sendToTarget();
        }
    }
}
