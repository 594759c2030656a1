/*
 * Hashes UTF-8 text with MD5 into a fixed-width hex string.
 */
package app.wifi;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 of a text as 32 lower-case hex digits. */
public class HashUtils {
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number non-negative and %032x pads leading zeros, so a digest
            // starting with byte 0x0f still gives 32 digits beginning 0f.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Null text or a missing algorithm ends up as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
