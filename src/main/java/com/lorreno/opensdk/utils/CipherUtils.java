package com.lorreno.opensdk.utils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES-128/ECB/PKCS5 of the BLE lock under a key (a key that is not 16 bytes is taken through MD5). */
public class CipherUtils {
    public static byte[] encrypt(byte[] key, byte[] data) {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    /** IllegalArgumentException when data is no cipher text under key. */
    public static byte[] decrypt(byte[] key, byte[] data) {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] run(int mode, byte[] key, byte[] data) {
        try {
            byte[] k = key.length == 16 ? key : MessageDigest.getInstance("MD5").digest(key);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(k, "AES"));
            return c.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "null" : HexUtils.bytesToHex(bytes);
    }
}
