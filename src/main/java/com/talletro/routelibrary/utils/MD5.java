/*
 * Turns a string into the 32-character lowercase hexadecimal MD5 digest of its bytes.
 */
package com.talletro.routelibrary.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 实现MD5加密算法
 *
 * @Description: 将某一字符串转化为MD5摘要计算后的字符串
 */
public class MD5 {

    /**
     * str.getBytes() uses the platform default charset, so non-ASCII input can digest differently
     * across platforms; a null str throws NullPointerException.
     */
    public static String MD52(String str)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();

        try {
            // 生成实现指定摘要算法的 MessageDigest 对象。
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 使用指定的 byte数组计算摘要。
            byte[] mdReceive = md.digest(str.getBytes());

            // digest的值是以byte[]的形式返回的。
            for (int i = 0; i < mdReceive.length; i++) {
                // Masking with 0xFF maps a negative byte into 0 to 255, so (byte)-1 gives ff
                // rather than ffffffff. A lone digit such as a for 10 is padded to 0a, so every
                // byte fills two characters.
                String hex = Integer.toHexString(0xFF & mdReceive[i]);
                // 处理字符串长度为1的情况
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                sb.append(hex);
            }

        } catch (NoSuchAlgorithmException e) {
            throw new NoSuchAlgorithmException(e);
        }
        return sb.toString();
    }

}
