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
            calendar.setTime(new SimpleDateFormat(NORMAL_FORMAT).parse(time));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
