// Stand-in for the SDK's native codec library (com.dorlavex.yk): a symmetric text codec shared by
// the app, the device and the cloud. Every mode is Base64 of the UTF-8 text; decode gives "" for
// text that is not Base64.
package com.dorlavex.yk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class YKTools {
    public String encode(int mode, String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String decode(int mode, String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
