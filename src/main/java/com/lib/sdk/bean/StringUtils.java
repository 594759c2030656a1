/*
 * Static helpers on strings: contrast and contrastIgnoreCase count null as equal only to null, and
 * isStringNULL guards parsing such as HandleConfigData.getDataObj.
 */
package com.lib.sdk.bean;

/** String checks of the SDK. */
public class StringUtils {
    /** Null-safe equality. */
    public static boolean contrast(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean contrastIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** True for null, "" and "null". */
    public static boolean isStringNULL(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }
}
