/*
 * Computes lowercase hex MD5 digests of strings. It also derives an eight-character string from
 * the last six characters of a MAC string.
 */
package com.melnerio.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    /**
     * md5加密
     */
    public static String md5(String pwd) {
        String result = "";
        if (TextUtils.isEmpty(pwd)) {
            return result;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md5 = digest.digest(pwd.getBytes());
            for (byte b : md5) {
                int i = b;
                // Masking turns a signed byte such as -1 into 255, so it prints as "ff" rather
                // than "ffffffff".
                i = i & 0xff;
                String hexString = Integer.toHexString(i);
                // Single-digit values are zero-padded, so 0x0a becomes "0a" and the digest stays
                // 32 characters.
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                result += hexString;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        return result;
    }

    /**
     * 取MAC后6位做md5，返回结果的后8位作为密码
     */
    public static String getXMaiPassword (String lanSSIDMac) {
        String result = "";
        // Input shorter than six characters throws here; the 32-character digest always has eight
        // characters to take.
        result = lanSSIDMac.substring(lanSSIDMac.length() - 6);
        result = md5(result);
        result = result.substring(result.length() - 8);
        return result;
    }
}
