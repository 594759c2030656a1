/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, and converts to and
 * from Base64 for text transport. Both directions share run, so a message only decrypts with the
 * same key and IV bytes that encrypted it.
 */
package com.lorreno.opensdk.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 of the Bluetooth config: the key is the first 16 bytes of the ECDH secret, the
 * IV the product id's bytes (zero-padded to 16); Base64 as the device takes it.
 */
public class AesCipher {
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private static byte[] run(int mode, byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Arrays.copyOf truncates longer inputs and zero-pads shorter ones to 16 bytes, so any key
        // or IV length is accepted and AES-128 is always used; e.g. a 32-byte key uses only its
        // first 16 bytes.
        c.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"), new IvParameterSpec(Arrays.copyOf(iv, 16)));
        return c.doFinal(data);
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encryptToBase64(byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        // Base64.DEFAULT breaks lines every 76 characters; stripping the breaks gives one line,
        // which decodeBase64 still reads.
        return encodeBase64(encrypt(data, key, iv)).replace("\n", "");
    }
}
