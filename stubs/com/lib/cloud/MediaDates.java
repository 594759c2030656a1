// Stand-in for the FunSDK cloud directory's struct of the days that have files (message 6201).
package com.lib.cloud;

public class MediaDates {
    public int st_3_nItemCount;
    public Day[] st_4_date = new Day[31];

    public MediaDates() {
        for (int i = 0; i < st_4_date.length; i++) {
            st_4_date[i] = new Day();
        }
    }

    public static class Day {
        public int st_0_year;
        public int st_1_month;
        public int st_2_day;

        /** The day as "yyyy-MM-dd". */
        public Object getDate() {
            return String.format("%04d-%02d-%02d", st_0_year, st_1_month, st_2_day);
        }
    }
}
