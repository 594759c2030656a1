package com.lorreno.common.talk;

/** Stand-in for the native talk engine's parameters: where it saves the raw talk stream, if at all. */
public class TalkerParam {
    private static String streamSaveDirectory;

    public static void setStreamSaveDirectory(String dir) {
        streamSaveDirectory = dir;
    }
}
