/*
 * Parses the fixed frame head and keeps only the version and content length; a failed parse leaves
 * the earlier values in place.
 */
package com.lib.sdk.bean.bluetooth;

/**
 * The 9-byte head of a device's BLE frame: 8B 8B, the version, the command id, the function id (two
 * bytes), the data type and the content length (two bytes, high byte first). The content and a check
 * byte follow it (see XMBleData).
 */
public class XMBleHead {
    public static final int HEAD_LEN = 9;
    private int version;
    private int contentDataLen;

    public boolean parseHead(byte[] bytes) {
        // The 0xFF mask lets 0x8B, which is negative as a Java byte, compare as 139.
        if (bytes == null || bytes.length < HEAD_LEN || (bytes[0] & 0xFF) != 0x8B || (bytes[1] & 0xFF) != 0x8B) {
            return false;
        }
        version = bytes[2] & 0xFF;
        // Bytes 7 and 8 of 0x01 and 0x02 give 258.
        contentDataLen = (bytes[7] & 0xFF) << 8 | bytes[8] & 0xFF;
        return true;
    }

    public int getVersion() {
        return version;
    }

    public int getContentDataLen() {
        return contentDataLen;
    }
}
