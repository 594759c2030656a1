// Stand-in for the vendored EspTouch library: string to bytes.
package com.dorlavex.yaokansdk.esptouch.util;

import java.nio.charset.StandardCharsets;

public class ByteUtil {
    public static byte[] getBytesByString(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
