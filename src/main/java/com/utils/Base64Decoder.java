/*
 * The default flags accept line breaks, and malformed input throws IllegalArgumentException.
 */
package com.utils;

import android.util.Base64;

/** The binary data of Base64 text. */
public class Base64Decoder {
    public static byte[] decodeToBytes(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
