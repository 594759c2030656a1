/*
 * encode and decode are inverses that derive the key the same way: the MD5 digest of the key text
 * (16 bytes) is the AES key, and the ciphertext travels as Base64 without line breaks. A new
 * Cipher is built on each call, so the shared instance holds no mutable state.
 */
package com.talletro.routelibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Program : CcpSecretManager
 * Description : 流式请求报文加解密：AES/ECB/PKCS5，密钥为key的MD5摘要，密文为Base64
 */
public class CcpSecretManager {

    private static final CcpSecretManager INSTANCE = new CcpSecretManager();

    public static CcpSecretManager getInstance() {
        return INSTANCE;
    }

    public String encode(String plain, String key) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key)
                    .doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // encode turns crypto failures into an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A wrong key or damaged text fails in doFinal, for example with a padding error, and the
     * exception goes to the caller.
     */
    public String decode(String secret, String key) throws GeneralSecurityException {
        return new String(cipher(Cipher.DECRYPT_MODE, key)
                .doFinal(Base64.decode(secret, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }
}
