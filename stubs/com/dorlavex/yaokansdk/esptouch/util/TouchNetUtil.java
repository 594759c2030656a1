// Stand-in for the vendored EspTouch library: "aa:bb:cc:dd:ee:ff" to six bytes.
package com.dorlavex.yaokansdk.esptouch.util;

public class TouchNetUtil {
    public static byte[] parseBssid2bytes(String bssid) {
        String[] parts = bssid.split(":");
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = (byte) Integer.parseInt(parts[i], 16);
        return out;
    }
}
