/*
 * Plain date-time fields that setTime fills from a Calendar.
 */
package com.lib.sdk.struct;

import java.util.Calendar;

/** A local date and time. */
public class SDK_SYSTEM_TIME {
    public int st_0_year;
    public int st_1_month;
    public int st_2_day;
    public int st_3_hour;
    public int st_4_minute;
    public int st_5_second;

    public void setTime(Calendar c) {
        st_0_year = c.get(Calendar.YEAR);
        // Calendar counts months from 0, so adding 1 gives 1 to 12: January is 0 and is stored as
        // 1.
        st_1_month = c.get(Calendar.MONTH) + 1;
        st_2_day = c.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY gives 0 to 23, not the 12-hour HOUR value.
        st_3_hour = c.get(Calendar.HOUR_OF_DAY);
        st_4_minute = c.get(Calendar.MINUTE);
        st_5_second = c.get(Calendar.SECOND);
    }
}
