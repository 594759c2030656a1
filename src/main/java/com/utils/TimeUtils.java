/*
 * Every call builds a new SimpleDateFormat, because instances aren't thread-safe. Both methods use
 * the default time zone and locale.
 */
package com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Times as the SDK writes them. */
public class TimeUtils {
    private static final String NORMAL_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** "yyyy-MM-dd HH:mm:ss" as a calendar; null when the text is not such a time. */
    public static Calendar getNormalFormatCalender(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            // parse reads from the start and may ignore trailing text. Only ParseException is
            // caught, so a null time throws.
            calendar.setTime(new SimpleDateFormat(NORMAL_FORMAT).parse(time));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /** A count of seconds as "HH:mm:ss", e.g. 3725 as "01:02:05". */
    public static String formatTimes(int seconds) {
        // Hours aren't capped: 360000 gives "100:00:00".
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String showNormalFormat(long millis) {
        return new SimpleDateFormat(NORMAL_FORMAT).format(millis);
    }
}
