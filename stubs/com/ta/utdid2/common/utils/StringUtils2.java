package com.ta.utdid2.common.utils;

/** Stand-in for the utdid library's string helper (the served jar has it under another name). */
public class StringUtils2 {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
