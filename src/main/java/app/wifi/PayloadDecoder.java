/*
 * Turns URL-safe Base64 text into bytes; DEFAULT adds no flags.
 */
package app.wifi;

import android.util.Base64;

/** Decodes the Base64 payload of a device QR code. */
public class PayloadDecoder {
    public static byte[] decode(String payload) {
        return Base64.decode(payload, Base64.DEFAULT | Base64.URL_SAFE);
    }
}
