package com.inuker.bluetooth.library.utils;

/** Stand-in for the BLE library's byte helper (library not served): bytes as hex text. */
public class ByteUtils {
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
