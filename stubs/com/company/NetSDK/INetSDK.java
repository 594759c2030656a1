package com.company.NetSDK;

/**
 * Stand-in for the native device net SDK (devices on the LAN, port 37777). Logging: LogOpen and
 * LogClose switch its log.
 */
public class INetSDK {
    private static LOG_SET_PRINT_INFO log;

    public static boolean LogOpen(LOG_SET_PRINT_INFO info) {
        log = info;
        return true;
    }

    public static void LogClose() {
        log = null;
    }
}
