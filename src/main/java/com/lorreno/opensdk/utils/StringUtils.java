package com.lorreno.opensdk.utils;

/** Text helpers of the Bluetooth config. */
public class StringUtils {
    /** The last four characters (all of a shorter text). */
    public static String getLastFourStr(String s) {
        return s.length() <= 4 ? s : s.substring(s.length() - 4);
    }
}
