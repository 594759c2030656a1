/*
 * Joins the four fields with newlines into UTF-8 bytes with no escaping, so the first three must
 * not contain newlines.
 */
package app.config.wifi.onestep;

import java.nio.charset.StandardCharsets;

/** The one-step payload: config type, SSID, password and the whole settings JSON, one a line. */
public class PayloadEncoder {
    public static byte[] encode(String configType, String ssid, String pwd, String json) {
        return (configType + "\n" + ssid + "\n" + pwd + "\n" + json).getBytes(StandardCharsets.UTF_8);
    }
}
