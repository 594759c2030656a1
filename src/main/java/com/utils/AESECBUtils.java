/*
 * Converts between strings and AES-128 ECB ciphertext by handing the cipher work to FunSDK and
 * wrapping its binary result as Base64 or uppercase hex. Each decrypt method must get the text
 * form its encrypt partner wrote, since hexStringToByte reads what byteToHexString writes.
 * keyFilter builds a key from the back half of one string plus a password, then fits it to 16
 * characters.
 */
package com.utils;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;

public class AESECBUtils {
    /**
     * Maps an uppercase hex digit to 0–15; any other char, lowercase included, gives indexOf's -1
     * cast to a byte.
     */
    private static byte hexCharToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static String byteToHexString(byte[] b) {
        StringBuffer stringBuffer = new StringBuffer(b.length);
        for (int i = 0; i < b.length; i++) {
            // Masking with 255 turns a negative byte such as -1 into 255, so each byte yields one
            // or two hex digits rather than a sign-extended eight.
            String s = Integer.toHexString(b[i] & 255);
            if (s.length() < 2) {
                // Pads single-digit values to keep two characters per byte, e.g. 10 becomes "0A".
                stringBuffer.append(0);
            }
            stringBuffer.append(s.toUpperCase());
        }
        return stringBuffer.toString();
    }

    public static String decryptToBase64(String str, String key, boolean bPadding) {
        // When StringUtils.isStringNULL flags the text or the key, null comes back without calling
        // FunSDK.
        if (StringUtils.isStringNULL(str) || StringUtils.isStringNULL(key)) {
            return null;
        }
        return FunSDK.BinaryDataDecAesEcb128PKCS5(Base64Decoder.decodeToBytes(str), key, bPadding);
    }

    public static String decryptToHexString(String str, String key, boolean bPadding) {
        if (StringUtils.isStringNULL(str) || StringUtils.isStringNULL(key)) {
            return null;
        }
        return FunSDK.BinaryDataDecAesEcb128PKCS5(hexStringToByte(str), key, bPadding);
    }

    public static String encryptToBase64(String str, String key, boolean bPadding) {
        if (StringUtils.isStringNULL(str) || StringUtils.isStringNULL(key)) {
            return null;
        }
        return Base64Encoder.encode(FunSDK.AesEcb128PKCS5RetBinary(str, key, bPadding));
    }

    public static String encryptToHexString(String str, String key, boolean bPadding) {
        if (StringUtils.isStringNULL(str) || StringUtils.isStringNULL(key)) {
            return null;
        }
        return byteToHexString(FunSDK.AesEcb128PKCS5RetBinary(str, key, bPadding));
    }

    public static byte[] hexStringToByte(String hex) {
        // Reads two chars per byte, so an odd trailing char is ignored, e.g. "0A1" gives the
        // single byte 0x0A.
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        char[] charHexs = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            result[i] = (byte) ((hexCharToByte(charHexs[i * 2]) << 4) | hexCharToByte(charHexs[(i * 2) + 1]));
        }
        return result;
    }

    public static String keyFilter(String str, String pwd) {
        StringBuffer sb = new StringBuffer();
        // Keeps the back half, which takes in the middle char for odd lengths, e.g. "abcde"
        // contributes "cde"; a one-char str contributes nothing.
        int half = str.length() / 2;
        if (half > 0) {
            sb.append(str.substring(half));
        }
        sb.append(pwd);
        return normalizeKey(sb.toString());
    }

    private static String normalizeKey(String key) {
        int keyLength = key.length();
        // Longer keys are cut to 16 chars; shorter ones get the loop counter appended once per
        // missing char, e.g. a 14-char key gains "0" and "1".
        if (keyLength > 16) {
            key = key.substring(0, 16);
        } else {
            for (int n = 0; n < 16 - keyLength; n++) {
                key = key + n;
            }
        }
        return key;
    }
}
