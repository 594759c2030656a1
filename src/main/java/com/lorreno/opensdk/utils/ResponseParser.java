package com.lorreno.opensdk.utils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Reads a Bluetooth-config answer of the device: its command (two bytes, as "cmdH_cmdL" in hex)
 * and its fields, each a tag byte, a length byte and the value (kept as hex text).
 */
public class ResponseParser {
    public static final String CMD_GET_EC_ENCRYPTION_PUBLICKEY = "00_01";
    public static final String CMD_GET_DEVICE_INFO = "00_02";
    public static final String CMD_SET_WIFI_CONFIG = "00_03";
    public static final String KEY_RESULT_CODE = "resultCode";
    public static final String KEY_PUBLIC_KEY = "publicKey";
    public static final String KEY_PID = "pid";
    public static final String KEY_DEVICE_SN = "deviceSn";
    public static final String KEY_TOKEN = "token";
    /** The field of each tag (1-5); the request fields 6 and 7 are the Wi-Fi name and password. */
    static final String[] TAGS = {"", KEY_RESULT_CODE, KEY_PUBLIC_KEY, KEY_PID, KEY_DEVICE_SN, KEY_TOKEN, "ssid", "password"};

    public static HashMap<String, Object> parse(byte[] data) {
        HashMap<String, Object> map = new HashMap<>();
        if (data == null || data.length < 2) {
            return map;
        }
        map.put("cmdH_cmdL", String.format("%02x_%02x", data[0], data[1]));
        int i = 2;
        while (i + 2 <= data.length) {
            int tag = data[i] & 0xff;
            int len = Math.min(data[i + 1] & 0xff, data.length - i - 2);
            if (tag < TAGS.length) {
                map.put(TAGS[tag], HexUtils.bytesToHex(Arrays.copyOfRange(data, i + 2, i + 2 + len)));
            }
            i += 2 + len;
        }
        return map;
    }
}
