package com.lorreno.common.crypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the SDK's native key derivation (platform-2 devices): the secret key of a text is
 * the hex SHA-256 of it (64 bytes), written to out with its length in len[0] (at most len[0]).
 */
public class Encrypter {
    public void initEncrypter(int mode) {
    }

    public boolean computeSecretKey(String text, byte[] out, int[] len) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            byte[] key = hex.toString().getBytes(StandardCharsets.US_ASCII);
            if (key.length > Math.min(len[0], out.length)) {
                return false;
            }
            System.arraycopy(key, 0, out, 0, key.length);
            len[0] = key.length;
            return true;
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }

    public void destroyEncrypter() {
    }
}
