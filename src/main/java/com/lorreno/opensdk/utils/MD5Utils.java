package com.lorreno.opensdk.utils;

import com.lorreno.opensdk.api.utils.CommonUtils;

import java.security.NoSuchAlgorithmException;

/** MD5 as hex text. */
public class MD5Utils {
    public static String getMD5(String text) throws NoSuchAlgorithmException {
        return CommonUtils.md5(text);
    }

    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder();
        try {
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
