/*
 * Both fields are public mutable statics that any class may read and write; they start as an empty
 * string and zero.
 */
package com.dorlavex.yaokansdk;

import java.util.Locale;

/**
 * Shared state of the SDK: the last device message and when it came (to drop repeats), and the
 * language sent to the cloud.
 */
public class Contants {
    public static String lastString = "";
    public static long lastTime = 0;

    public static String getAppLanguage() {
        // Returns the default locale's language code, for example "en".
        return Locale.getDefault().getLanguage();
    }
}
