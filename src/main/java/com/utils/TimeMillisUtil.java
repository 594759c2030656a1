/*
 * Milliseconds since the epoch as decimal text, read fresh at each call.
 */
package com.utils;

/** The timestamp a signed cloud request carries. */
public class TimeMillisUtil {
    public static String getTimMillis() {
        return String.valueOf(System.currentTimeMillis());
    }
}
