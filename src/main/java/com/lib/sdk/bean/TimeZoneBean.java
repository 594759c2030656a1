/*
 * Two public int fields, timeMin and FirstUserTimeZone, with no checks.
 */
package com.lib.sdk.bean;

/** Device config System.TimeZone. */
public class TimeZoneBean {
    public int timeMin;
    public int FirstUserTimeZone;
}
