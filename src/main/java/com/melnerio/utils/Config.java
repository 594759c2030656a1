package com.melnerio.utils;

/** State the camera views share. */
public class Config {
    /** "talk_open" while an LC talk runs, else "talk_close". */
    public static String talkStatus = "talk_close";
    /** The Brivaro server address JavaScript hands over with brivaroList. */
    public static String serverNoCoreIp;
}
