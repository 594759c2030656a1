/*
 * Hashes a string with MD5 over its default-charset bytes and renders the 16-byte digest as 32
 * lowercase hex characters. sampleDigest then keeps five of those characters as the short request
 * signature.
 */
package com.dorlavex.yaokansdk.manager;

import java.security.MessageDigest;

public class Md5Digest {

    private String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    String hash(String string) {
        return md5(string);
    }

    // Picks the hex characters at positions 1, 3, 7, 15 and 31 of the MD5 digest
    String sampleDigest(String string) {
        String md = hash(string);
        String result = "";
        for (int i = 0; i < 5; i++) {
            result += md.charAt((int) (Math.pow(2.0, i + 1) - 1));
        }
        return result;
    }

    String md5(String origin) {
        String resultString = "";
        try {
            // A null input, or any failure inside the digest, leaves the result as the empty
            // string.
            if (origin != null) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                resultString = toHexString(md.digest(origin.getBytes()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultString;
    }

    String toHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    String byteToHex(byte b) {
        int n = b;
        // Java bytes are signed, so -1 becomes 255, which splits into 15 and 15 and gives "ff"; 10
        // splits into 0 and 10 and gives "0a".
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

}
