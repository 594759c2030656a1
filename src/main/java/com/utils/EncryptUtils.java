/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding through the JCE, taking key
 * and IV as UTF-8 bytes and carrying ciphertext as Base64.
 */
package com.utils;

import com.basic.G;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    /**
     * AES 加密
     *
     * @param key 密钥
     * @param iv  向量
     * @param src 源
     * @return Base64编码的密文,失败返回null
     */
    public static String encrypt(String key, String iv, String src) {
        String strRet = null;
        try {
            // Once UTF-8 encoded, the IV must be 16 bytes and the key 16, 24 or 32, or init throws
            // and the method returns null.
            IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, zeroIv);
            byte[] encryptedData = cipher.doFinal(src.getBytes("UTF-8"));
            G.ToString(encryptedData);
            strRet = Base64Encoder.encode(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strRet;
    }

    public static String decrypt(String key, String iv, String src) {
        String strRet = null;
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, zeroIv);
            // Any failure, such as bad Base64, a wrong key or bad padding, is caught and yields
            // null.
            byte[] decryptedData = cipher.doFinal(Base64Decoder.decodeToBytes(src));
            // The bytes become text in the platform default charset, while encrypt reads its input
            // as UTF-8.
            strRet = new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strRet;
    }
}
