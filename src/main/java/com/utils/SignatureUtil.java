/*
 * One static method with no state: it concatenates the four parts in fixed order, rotates the
 * text, hashes it and writes the digest as hex.
 */
package com.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs a cloud request: the app's uuid, key, secret and the request time, the text turned
 * moveCard places, as an MD5 hex digest.
 */
public class SignatureUtil {
    public static String getEncryptStr(String uuid, String appKey, String appSecret, String timeMillis, int moveCard) throws Exception {
        String text = uuid + appKey + appSecret + timeMillis;
        // floorMod keeps move within 0..length-1 for any moveCard, including a negative one. The
        // text must not be empty, because modulo zero throws ArithmeticException.
        int move = Math.floorMod(moveCard, text.length());
        // Rotates left by move: "abcdef" with moveCard 2 becomes "cdefab", and with -1 becomes
        // "fabcde".
        text = text.substring(move) + text.substring(0, move);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            // Two lowercase hex digits per byte, so the 16-byte digest gives 32 characters.
            sign.append(String.format("%02x", b));
        }
        return sign.toString();
    }
}
