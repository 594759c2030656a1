/*
 * Converts between strings and byte arrays under a named charset, such as the GBK and UTF-8
 * constants. It returns null instead of throwing when the input is null or the charset name is
 * unsupported.
 */
package com.dorlavex.yaokansdk.sk.utils;

import java.io.UnsupportedEncodingException;

/**
 * @Description: 字符编码解码类
 */
public class CharsetUtil {

    public static final String GBK = "GBK";
    public static final String UTF_8= "UTF-8";

    /**
     * string 转 data(byte[])
     */
    public static byte[] stringToData(String str, String charsetName) {
        byte[] buff = null;
        try {
            if (str != null) {
                // An unknown charset name throws UnsupportedEncodingException, which is printed
                // and leaves buff null.
                buff = str.getBytes(charsetName);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return buff;
    }

    /**
     * data（byte[]）转 string
     */
    public static String dataToString(byte[] data, String charsetName) {
        String str = null;
        try {
            if (data != null) {
                // Malformed bytes do not throw here, because the String constructor puts
                // replacement characters in their place.
                str = new String(data, charsetName);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

}
