/*
 * Public fields with no checks: a flag, a year, and the begin and end months and days.
 */
package com.lib.sdk.bean;

/** Daylight saving period of a time zone. */
public class DayLightTimeBean {
    public boolean useDLT;
    public int year;
    public int beginMonth;
    public int beginDay;
    public int endMonth;
    public int endDay;
}
