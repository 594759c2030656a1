/*
 * Converts a local date-time text into epoch milliseconds as a string.
 */
package com.melnerio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /** "yyyy-MM-dd HH:mm:ss" in the device's time zone to epoch milliseconds, as text. */
    public static String dateToStamp(String date) throws ParseException {
        // A new formatter is made on each call, as SimpleDateFormat isn't thread-safe; text that
        // can't be parsed throws ParseException.
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date).getTime());
    }
}
