/*
 * Offers string and byte conversions: checking for alphanumeric text, turning comma-separated
 * integers into int arrays and back, encoding bytes as uppercase hex, and decoding hex pairs. The
 * hex pairs are decoded either with Integer.parseInt or with a caller-given digit alphabet, where
 * a character's index in the alphabet is its value.
 */
package com.dorlavex.yaokansdk.utils;

import java.util.regex.Pattern;

public class CryptUtils {
    public static boolean matcherDecodeNum(String str) {
        return Pattern.matches("[a-zA-Z0-9]+", str);
    }

    public static boolean matcherEncodeNum(String str) {
        // Commas are also allowed, matching the joined form int2Str builds. An empty string fails
        // both patterns because + needs at least one character.
        return Pattern.matches("[a-zA-Z0-9,]+", str);
    }

    // Drops the first two characters
    public static String d(String str) {
        // Strings shorter than two characters throw StringIndexOutOfBoundsException.
        return str.substring(2);
    }

    public static int[] String2Int(String str) {
        String[] parts = str.split(",");
        int i = 0;
        int[] result = new int[parts.length];
        while (i < parts.length) {
            // Parts that do not parse become 0, so "5,x,7" gives {5,0,7}.
            result[i] = CInt(parts[i], 0);
            i += 1;
        }
        return result;
    }

    public static int CInt(String str, int defaultValue) {
        try {
            int result = Integer.parseInt(str);
            return result;
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    /**
     * 当前数据成数组从新组装成String
     */
    public static String int2Str(int[] values) {
        String index = "";
        for (int i=0; i<values.length; i++){
            // An empty index marks the first element, so {1,2,3} gives "1,2,3" and an empty array
            // gives "".
            if (index.equals("")){
                index = values[i] + "";
            } else {
                index = index + "," + values[i];
            }
        }
        return index;
    }

    /**
     * byte[] 转 Hex字符串
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder result = new StringBuilder("");
        // Null or empty input returns null, not "".
        if (bytes == null || bytes.length <= 0) {
            return null;
        } else {
            for (int i = 0; i < bytes.length; i++) {
                // The mask makes the value unsigned: -1 becomes 255 and gives "FF", while 10 gives
                // "A", which is padded to "0A".
                int v = bytes[i] & 0xFF;
                String hv = Integer.toHexString(v).toUpperCase();
                if (hv.length() < 2) {
                    result.append(0);
                }
                result.append(hv);
            }
            return result.toString();
        }
    }

    /**
     * Hex字符串 转 Byte ，例：{0A,FF} 转 byte
     */
    public static byte getBufferValue(String digits, char highChar, char lowChar) {
        int A = digits.indexOf(highChar);
        int B = digits.indexOf(lowChar);
        byte result;
        if (A >= 0 && B >= 0) {
            // A character missing from digits makes the whole byte 0. With digits
            // "0123456789ABCDEF", the pair 'F','F' gives 255, which casts to -1.
            result = (byte) (A * 0x10 + B);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * 获取大数值
     */
    public static int getBigValue(String digits, String hex, int offset) {
        int i, j;
        // Reads bytes offset+1 and offset+2 of the hex string, at character positions 2(offset+1)
        // and 2(offset+2), as a big-endian value. For example, high 0x01 and low 0x2C give
        // 256+44=300.
        i = offset + 1;
        i = i * 2;
        byte high = getBufferValue(digits,
                hex.charAt(i), hex.charAt(i + 1));
        i = offset + 2;
        i = i * 2;
        byte low = getBufferValue(digits,
                hex.charAt(i), hex.charAt(i + 1));

        i = high & 0xFF;
        j = low & 0xFF;
        i = i * 256;
        j = j + i;
        return j;
    }

    /**
     * Hex字符串转byte
     * @param inputString 16进制的字符串
     * @return byte[]
     */
    public static byte[] string2Byte(String inputString){
        // A trailing odd character is ignored, and a pair that is not hex throws
        // NumberFormatException.
        int byteslen = inputString.length() / 2;
        byte[] bytes = new byte[byteslen];
        for (int i = 0; i < byteslen;i++) {
            bytes[i] = (byte) Integer.parseInt(inputString.substring(i*2,(i+1)*2), 16);
        }
        return bytes;
    }
}
