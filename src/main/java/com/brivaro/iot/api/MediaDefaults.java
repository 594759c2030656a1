/*
 * Holds process-wide media settings: mutable static switches for audio, video, sound, debug and
 * RTC, a frame counter, level limits 1 and 2, and a fixed 1280x720 default size.
 */
package com.brivaro.iot.api;

public class MediaDefaults {

    public static boolean audioPlayEnabled = true;

    public static boolean audioRecordEnabled = true;

    public static boolean videoEnabled = true;

    public static boolean soundEnabled = true;

    public static boolean debugEnabled = false;

    public static final int defaultWidth = 1280;

    public static final int defaultHeight = 720;

    public static int frameCount = 0;

    public static int minLevel = 1;

    public static int maxLevel = 2;

    public static boolean rtcEnabled = true;
}
